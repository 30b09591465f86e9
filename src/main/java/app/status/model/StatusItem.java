package app.status.model;

/**
 * One status file entry. sourceType names the app it belongs to: 0 WhatsApp, 1 Dual WhatsApp,
 * 2 WhatsApp Business.
 */
public class StatusItem {
    public String name;
    public String path;
    public int sourceType;

    public StatusItem(String path, String name, int sourceType) {
        this.path = path;
        this.name = name;
        this.sourceType = sourceType;
    }
}
