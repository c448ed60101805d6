/*
 * Holds an immutable pairing of a category id with its display name.
 */
package app.model;

/**
 * An app-library category.
 */
public class CategoryItem {
    public final int id;
    public final String name;

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
