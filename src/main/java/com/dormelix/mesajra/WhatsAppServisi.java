package com.dormelix.mesajra;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.Unit;
import unnamed.NotificationHelper;

/**
 * Presses Send in the WhatsApp chat that the send loop opened (waitingPackage), then raises the
 * signal that the send loop waits on.
 */
public final class WhatsAppServisi extends AccessibilityService {
    public static volatile String waitingPackage;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String paket = waitingPackage;
        if (paket == null || event.getPackageName() == null || !paket.contentEquals(event.getPackageName())) return;
        AccessibilityNodeInfo root = getRootInActiveWindow();
        AccessibilityNodeInfo send = root != null ? find(root, paket + ":id/send") : null;
        if (send != null && send.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            waitingPackage = null;
            NotificationHelper.primarySignal.complete(Unit.INSTANCE);
        }
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String viewId) {
        if (viewId.equals(node.getViewIdResourceName())) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child != null ? find(child, viewId) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
