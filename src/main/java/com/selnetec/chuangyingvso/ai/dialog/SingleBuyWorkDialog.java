/*
 * Centered purchase dialog that prints the three amounts exactly as given, each after a currency
 * sign. The sure button only calls SureListener.OnSure, while cancel dismisses.
 */
package com.selnetec.chuangyingvso.ai.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.dialog.BaseDialog;

/**
 * 会员次数用完时单独购买本作品：原价、优惠、实付金额。确定后由调用方关闭。
 */
public class SingleBuyWorkDialog extends BaseDialog {
    private final String originalMoney;
    private final String discounts;
    private final String money;
    private SureListener sureListener;

    public SingleBuyWorkDialog(Context context, String originalMoney, String discounts, String money) {
        super(context, R.style.inputDialog);
        this.originalMoney = originalMoney;
        this.discounts = discounts;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_single_buy);
        // Reuses the package-private centering helper of AiConfirmDialog, which is reachable
        // because both classes share this package.
        AiConfirmDialog.centerWindow(this);
        TextView original = findViewById(R.id.tv_original_money);
        original.setText("原价：￥" + originalMoney);
        // ORs the strike-through flag into the existing paint flags, so the original price appears
        // crossed out and the other flags are kept.
        original.getPaint().setFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) findViewById(R.id.tv_discounts)).setText("优惠：￥" + discounts);
        ((TextView) findViewById(R.id.tv_money)).setText("￥" + money);
        // Unlike cancel, this does not dismiss, and with no listener set, tapping sure does
        // nothing.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (sureListener != null) {
                sureListener.OnSure();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void OnSure();
    }
}
