/*
 * Shows a works screen: a view pager of child fragments, currently holding one MouldWorkFragment,
 * with two tab headers above it. The tabs' colours and backgrounds, and the message button's
 * visibility, follow index. Tab clicks set index, restyle the tabs through changeTab and move the
 * pager. The message button sends a logged-out user to LoginActivity; otherwise it opens a dialog
 * for a phone number. The number is saved with request type 1. A successful save triggers type 2,
 * which replaces App.userInfo and stores it through SPUtils. obtainData relies on the views bound
 * in initView.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.fragment.AiWorkFragment;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.weight.MessageSaveDialog;
import com.cykjlibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的作品
 */

public class WorksMainFragment extends BaseFragment {
    /**
     * Pages of the view pager, read by the adapter's getCount and getItem; obtainData refills this
     * list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private PosterPresenter posterPresenter;
    @BindView(R.id.layout_mould)
    RelativeLayout layout_mould;
    @BindView(R.id.layout_img)
    RelativeLayout layout_img;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_mould)
    TextView tv_mould;
    @BindView(R.id.tv_img)
    TextView tv_img;
    @BindView(R.id.message_btn)
    TextView message_btn;
    private MouldWorkFragment worksFragment;
    private AiWorkFragment workMouldFragment;
    /**
     * Selected tab: 0 selects layout_mould and 1 selects layout_img; changeTab styles only these
     * two values.
     */
    private int index=0;
    /**
     * The last number entered in the dialog, read by onRequestData when it builds the type 1
     * request.
     */
    private String phoneNum;

    @Override
    public View initView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment machinery adds the view itself.
        // ButterKnife.bind then fills the @BindView fields and hooks up onViewClicked.
        View view = layoutInflater.inflate(R.layout.fragment_works_main, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // Cleared first so that running obtainData again does not add a second copy of the page.
        fragmentList.clear();
        worksFragment = new MouldWorkFragment();
        fragmentList.add(worksFragment);
        // The adapter uses the child fragment manager because its pages are fragments nested
        // inside this one.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only a swipe to page 0 updates index and restyles the tabs; other page numbers
                // leave them as they are.
                if (i == 0) {
                    index=i;
                    changeTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // changeTab is also called directly, so the tabs get their initial style even if
        // onPageSelected does not fire for the starting page.
        viewPager.setCurrentItem(index);
        changeTab();

    }
    /**保存手机号码*/
    public void showNumDialog(final Context context) {
        // The dialog's callback stores the entered number in phoneNum, then starts request type 1,
        // which reads it.
        MessageSaveDialog messageSaveDialog = new MessageSaveDialog(context);
        messageSaveDialog.show();
        messageSaveDialog.setSavePhone(new MessageSaveDialog.SavePhone() {
            @Override
            public void saveNumber(String mobile) {
                phoneNum = mobile;
                requestTask(1);
            }
        });
    }

    /**
     * Request type 1 sends the current user id and phoneNum to savePhone; type 2 asks for the user
     * record through getUserIndex. Both read App.userInfo, so a user must be logged in. Other
     * types do nothing.
     */
    @Override
    public void onRequestData(int RequestType, String... params) {
        switch (RequestType){
            case 1:
                HashMap<String, Object> map = new HashMap<>();
                map.put("userid", App.userInfo.getUserid());
                map.put("mobile",phoneNum);
                posterPresenter.savePhone(RequestType,4,map);
                break;
            case 2:
                posterPresenter.getUserIndex(RequestType,4, App.userInfo.getUserid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int RequestType, Object object, int fag) {
        super.onSuccess(RequestType, object, fag);
        // Every response is cast to RequestResultBean. Error 0 means success; any other value
        // shows the returned message as a toast.
        RequestResultBean requestResultBean=(RequestResultBean) object;
        if (requestResultBean.getError()==0){
            switch (RequestType){
                case 1:
                    // After a successful save, type 2 fetches the user again so that App.userInfo
                    // is replaced with a fresh copy.
                    requestTask(2);
                    ToastUtil.show("保存成功");
                    break;
                case 2:
                    // The fetched user replaces the global App.userInfo and is written through
                    // SPUtils under the key "userBean", keeping the stored copy in step.
                    UserInfo userInfo=(UserInfo)requestResultBean.getData();
                    App.userInfo=userInfo;
                    SPUtils.saveObj2SP(getContext(),userInfo,"userBean");
                    break;
                default:
                    break;
            }
        }else {
            ToastUtil.show(requestResultBean.getMsg());
        }
    }


    /**
     * For example, index 1 gives tv_mould the grey colour and tv_img white2, moves the background
     * to layout_img and hides message_btn. Index 0 does the reverse and shows the button.
     */
    private void changeTab() {
        if (index == 0) {
            tv_mould.setTextColor(getResources().getColor(R.color.white2));
            tv_img.setTextColor(getResources().getColor(R.color.color_797A89));
            layout_mould.setBackground(getResources().getDrawable(R.drawable.shape_20233d_5));
            layout_img.setBackground(null);
            message_btn.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            tv_mould.setTextColor(getResources().getColor(R.color.color_797A89));
            tv_img.setTextColor(getResources().getColor(R.color.white2));
            layout_mould.setBackground(null);
            layout_img.setBackground(getResources().getDrawable(R.drawable.shape_20233d_5));
            message_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Tab clicks set index before changeTab and setCurrentItem, so the styling follows the click
     * even if the pager reports no page change.
     */
    @OnClick({R.id.layout_img, R.id.layout_mould,R.id.message_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_img:
                index = 1;
                changeTab();
                viewPager.setCurrentItem(index);
                break;
            case R.id.layout_mould:
                index = 0;
                changeTab();
                viewPager.setCurrentItem(index);
                break;
            case R.id.message_btn:
                // A user who is not logged in (App.userInfo is null) is sent to LoginActivity
                // instead, since request type 1 needs the user id.
                if (App.userInfo==null){
                    startActivity(new Intent(getContext(),LoginActivity.class));
                    return;
                }
                MessageSaveDialog messageSaveDialog = new MessageSaveDialog(getContext());
                messageSaveDialog.show();
                messageSaveDialog.setSavePhone(new MessageSaveDialog.SavePhone() {
                    @Override
                    public void saveNumber(String mobile) {
                        phoneNum = mobile;
                        requestTask(1);
                    }
                });
                break;
            default:
                break;
        }
    }
}
