/*
 * Connects MineFragment's view fields to the views in its inflated layout and clears them again.
 * The constructor looks up each of the ten ids in source with a required, typed lookup and assigns
 * the result to the matching field. unbind sets all ten fields back to null and drops its
 * reference to the fragment. It is valid only once per binding.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled. It becomes null after unbind, and unbind uses
   * that null to detect a second call.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mineHead = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mineHead'", ImageView.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.mineVipTime = Utils.findRequiredViewAsType(source, R.id.mine_vip_time, "field 'mineVipTime'", TextView.class);
    target.mineUserMessageLayout = Utils.findRequiredViewAsType(source, R.id.mine_user_message_layout, "field 'mineUserMessageLayout'", RelativeLayout.class);
    target.mineRechargeBtn = Utils.findRequiredViewAsType(source, R.id.mine_recharge_btn, "field 'mineRechargeBtn'", ImageView.class);
    target.mineVipLayout = Utils.findRequiredViewAsType(source, R.id.mine_vip_layout, "field 'mineVipLayout'", RelativeLayout.class);
    target.mineSettingBtn = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'mineSettingBtn'", RelativeLayout.class);
    target.mineVipRealTime = Utils.findRequiredViewAsType(source, R.id.mine_vip_real_time, "field 'mineVipRealTime'", TextView.class);
    target.myCollection = Utils.findRequiredViewAsType(source, R.id.my_collection, "field 'myCollection'", RelativeLayout.class);
    target.helpCenter = Utils.findRequiredViewAsType(source, R.id.help_center, "field 'helpCenter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call fails here with IllegalStateException instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineHead = null;
    target.mineUserName = null;
    target.mineVipTime = null;
    target.mineUserMessageLayout = null;
    target.mineRechargeBtn = null;
    target.mineVipLayout = null;
    target.mineSettingBtn = null;
    target.mineVipRealTime = null;
    target.myCollection = null;
    target.helpCenter = null;
  }
}
