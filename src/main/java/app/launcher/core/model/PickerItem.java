package app.launcher.core.model;

/**
 * A choice of a PickerDialog: what it shows and the value it stands for.
 */
public class PickerItem {
    public final String label;
    public final int value;

    public PickerItem(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
