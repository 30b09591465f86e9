package app.status.model;

/**
 * One status video entry. The fragment always passes position 0.
 */
public class StatusItem {
    public String name;
    public String path;
    public int position;

    public StatusItem(String path, String name, int position) {
        this.path = path;
        this.name = name;
        this.position = position;
    }
}
