// Stand-in for Meteor Client's IVisible: whether a setting is shown.
package meteordevelopment.meteorclient.settings;

public interface IVisible {
    boolean isVisible();
}
