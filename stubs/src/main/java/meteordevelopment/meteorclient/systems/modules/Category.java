// Stand-in for Meteor Client's Category: a named group of modules.
package meteordevelopment.meteorclient.systems.modules;

public class Category {
    public final String name;

    public Category(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
