/*
 * Cleans up after an AnchoredPopup window closes: it detaches the content from this show's frame
 * and removes the root-view layout listener and itself. Unless the owner's skipListeners is set,
 * it then calls onClosed on every WidgetListener and records the anchor and time for show2's 150
 * ms repeat check. It always clears skipListeners and the shared showing flag.
 */
package com.cyvatro.sketchbook.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  final AnchoredPopup owner;
  final FrameLayout layout;
  final View rootView;
  final View.OnLayoutChangeListener layoutListener;
  final View anchor;

  PopupDismissListener(AnchoredPopup owner, FrameLayout layout, View rootView,
      View.OnLayoutChangeListener layoutListener, View anchor) {
    this.owner = owner;
    this.layout = layout;
    this.rootView = rootView;
    this.layoutListener = layoutListener;
    this.anchor = anchor;
  }

  @Override
  public void onDismiss() {
    // Detaching the content is what lets show2 wrap the same view in a new frame next time.
    this.layout.removeView(this.owner.contentView);
    this.rootView.removeOnLayoutChangeListener(this.layoutListener);
    this.owner.popupWindow.setOnDismissListener(null);
    if (!this.owner.skipListeners) {
      for (int i = 0; i < this.owner.listeners.size(); i++)
        ((WidgetListener) this.owner.listeners.get(i))
            .onClosed(this.owner);
      AnchoredPopup.lastAnchor = this.anchor;
      AnchoredPopup.lastDismissTime = System.currentTimeMillis();
    }
    this.owner.skipListeners = false;
    com.cyvatro.sketchbook.widgets.AnchoredPopup.showing = false;
  }
}
