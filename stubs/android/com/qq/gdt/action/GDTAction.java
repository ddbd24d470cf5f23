// Plain stand-in for the GDT (Tencent ads) action SDK (not served here): takes the action reports and
// records nothing.
package com.qq.gdt.action;

public class GDTAction {
    public static void logAction(String actionType) {
    }
}
