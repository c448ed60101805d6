package app.control.misc;

import com.google.gson.annotations.SerializedName;

/**
 * One app of a "data_pkg" JSON list, shown as a row on the settings pages.
 */
public class ControlStub {
    @SerializedName("pkg")
    public String packageName;
    @SerializedName("className")
    public String className;
    @SerializedName("label")
    public String label;
}
