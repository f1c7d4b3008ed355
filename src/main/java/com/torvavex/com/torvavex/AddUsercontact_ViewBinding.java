/*
 * Butter Knife binding that finds the five views of AddUsercontact by id and assigns them to its
 * fields. The one-argument constructor uses the window's decor view as the search root.
 * findRequiredViewAsType fails when a view is absent or has the wrong type. unbind nulls every
 * field and may run only once.
 */
package com.torvavex.com.torvavex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddUsercontact_ViewBinding implements Unbinder {
  private AddUsercontact target;

  @UiThread
  public AddUsercontact_ViewBinding(AddUsercontact target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUsercontact_ViewBinding(AddUsercontact target, View source) {
    this.target = target;

    target.btnsave = Utils.findRequiredViewAsType(source, R.id.btnsave, "field 'btnsave'", Button.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edtname, "field 'editName'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edtemail, "field 'editEmail'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edtphone, "field 'editPhone'", EditText.class);
    target.imgback = Utils.findRequiredViewAsType(source, R.id.imagback, "field 'imgback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUsercontact target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnsave = null;
    target.editName = null;
    target.editEmail = null;
    target.editPhone = null;
    target.imgback = null;
  }
}
