/*
 * Delayed task that hides a row's unread dot and sets its message to read (1), only when the
 * listener captured it as unread (0).
 */
package cn.belvivo.smart_home.module.msgcenter;

import cn.belvivo.smart_home.R;

class MarkReadRunnable implements Runnable {
  final ItemClickListener  listener;
  MarkReadRunnable(ItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.readState == 0) {
    listener.  holder.setVisible(R.id.view_msg_dot, false);
      listener. msg.setReadState(1);
    }
  }
}
