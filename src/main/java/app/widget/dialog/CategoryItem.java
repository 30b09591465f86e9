/*
 * An immutable pair, where CategoryPickerDialog shows name beside a check box and reports id when
 * it is checked.
 */
package app.widget.dialog;

/**
 * One entry of the category picker: the id reported back on selection and the label shown.
 */
public class CategoryItem {
    public final int id;
    public final String name;

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
