/*
 * Builds its whole view in code, with no layout resource: a title, a scrolling column of check
 * boxes and a row of two buttons. The caller sets the public fields, the items and the selected
 * ids before the dialog is shown, because onCreateView reads them only once. The check boxes are
 * built in the same order as items, and Done relies on that index alignment to map each box back
 * to its CategoryItem.
 */
package app.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

/**
 * Multi-select dialog: the items with a check box each, pre-checked from the selected ids. Done
 * reports the checked ids, their names and the names joined by ", " when the count lies within
 * minSelection..maxSelection; Cancel reports a cancel. The last confirmed choice is checked the next
 * time the same dialog is shown.
 */
public class CategoryPickerDialog extends AppCompatDialogFragment {
    /**
     * The texts, the limits and selectionListener are read when the view is built or a button is
     * tapped. The listener must be set before either button is pressed.
     */
    public String title;
    public float titleTextSize;
    public String positiveText;
    public String negativeText;
    public int minSelection;
    public int maxSelection;
    public SelectionListener selectionListener;
    public ArrayList<CategoryItem> items = new ArrayList<>();
    public ArrayList<Integer> selectedIds = new ArrayList<>();

    public interface SelectionListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancelled();
    }

    /**
     * The list is kept by reference. Changing it after the view exists would break the index
     * alignment between boxes and items.
     */
    public void setItems(ArrayList<CategoryItem> items) {
        this.items = items;
    }

    /**
     * Only used to pre-check boxes. Done replaces this field with a new list, so the caller's list
     * object is not modified.
     */
    public void setSelectedIds(ArrayList<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // Converts 16 dp into pixels: at a density of 2.0 this gives 32 px of padding on every
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(titleTextSize);
        root.addView(titleView);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final ArrayList<CheckBox> boxes = new ArrayList<>();
        for (CategoryItem item : items) {
            CheckBox box = new CheckBox(context);
            box.setText(item.name);
            // item.id is autoboxed, and contains compares by equals, so the match is made on the
            // value and not on the object.
            box.setChecked(selectedIds.contains(item.id));
            list.addView(box);
            boxes.add(box);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // A height of 0 with weight 1 lets the scroll area take only the space left over. This
        // keeps the button row visible even when there are many items.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(negativeText);
        Button done = new Button(context);
        done.setText(positiveText);
        // Both buttons get zero width and equal weight, so they split the row in half.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves selectedIds unchanged, so the earlier choice is pre-checked again
                // on the next show.
                selectionListener.onCancelled();
                dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // Walks the boxes by index and reads items at the same index, collecting ids and
                // names in display order.
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        ids.add(items.get(i).id);
                        names.add(items.get(i).name);
                    }
                }
                // For example, with a minimum of 1 and a maximum of 3, checking 4 boxes shows
                // "Select at most 3" and returns. The dialog stays open with its checks intact,
                // and the listener is not called.
                if (ids.size() < minSelection) {
                    Toast.makeText(context, "Select at least " + minSelection, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ids.size() > maxSelection) {
                    Toast.makeText(context, "Select at most " + maxSelection, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Storing the new list is what makes the confirmed choice pre-checked next time.
                // dataString joins the names, for example "Love, Sad".
                selectedIds = ids;
                selectionListener.onSelected(ids, names, TextUtils.join(", ", names));
                dismiss();
            }
        });
        return root;
    }
}
