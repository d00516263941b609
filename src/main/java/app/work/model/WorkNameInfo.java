/*
 * Immutable pair of a work name and a tag.
 */
package app.work.model;

public final class WorkNameInfo {

    public final String name;

    public final String tag;

    public WorkNameInfo(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

}
