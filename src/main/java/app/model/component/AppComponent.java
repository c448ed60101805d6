/*
 * Gson-mapped pair of package and class name identifying an app component, stored under the JSON
 * keys pkg and className.
 */
package app.model.component;

import com.google.gson.annotations.SerializedName;

public class AppComponent {
    @SerializedName("pkg")
    public String packageName;
    @SerializedName("className")
    public String className;

    /**
     * Gson uses a no-argument constructor when one exists.
     */
    public AppComponent() {
    }

    public AppComponent(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
