// Stand-in for Meteor Client's FindItemResult: the first inventory slot found and the items counted.
package meteordevelopment.meteorclient.utils.player;

public record FindItemResult(int slot, int count) {
    public boolean found() { return slot != -1; }
    public boolean isHotbar() { return slot >= 0 && slot <= 8; }
    public boolean isMain() { return slot >= 9 && slot <= 35; }
}
