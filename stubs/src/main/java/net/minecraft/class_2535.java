// Stand-in for Minecraft's ClientConnection (intermediary class_2535): keeps the disconnect reason.
package net.minecraft;

public class class_2535 {
    public class_2561 disconnectReason;

    public void method_10747(class_2561 reason) { disconnectReason = reason; }
}
