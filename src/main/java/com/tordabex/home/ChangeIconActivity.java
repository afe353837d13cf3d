/*
 * Lets the user pick one of nine launcher icons from a three-column grid and applies the choice
 * through LauncherAliasSwitcher. Tapping a grid item marks only that item as selected, records its
 * position and highlights the confirm button. Confirm then passes the position plus one to the
 * switcher, while the reset button passes 999. Both paths return RESULT_OK to the caller that used
 * launch(), and they finish before switching.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.adapter.CalculatorTypeAdapter;
import com.tordabex.home.bean.CalculatorTypeItem;
import com.tordabex.home.invite.decoration.SpacingDecoration;
import com.tordabex.home.ad.LauncherAliasSwitcher;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 变更设置图标
 */
public class ChangeIconActivity extends AppCompatActivity implements View.OnClickListener {

    TextView reverseButton;
    TextView confirmButton;
    RecyclerView iconList;
    CalculatorTypeAdapter iconAdapter;
    /**
     * -1 means nothing is chosen; confirm refuses to continue until the grid listener stores a
     * position from 0 to 8.
     */
    int selectedIndex = -1;

    /**
     * The order matters: position i is sent as i+1 on confirm, so the first entry is sent as 1.
     */
    private List<CalculatorTypeItem> buildIconList() {
        List<CalculatorTypeItem> list = new ArrayList<>();
        list.add(new CalculatorTypeItem(R.drawable.second_icon));
        list.add(new CalculatorTypeItem(R.drawable.third_icon));
        list.add(new CalculatorTypeItem(R.drawable.forth_icon));
        list.add(new CalculatorTypeItem(R.drawable.fifth_icon));
        list.add(new CalculatorTypeItem(R.drawable.sixth_icon));
        list.add(new CalculatorTypeItem(R.drawable.seventh_icon));
        list.add(new CalculatorTypeItem(R.drawable.eighth_icon));
        list.add(new CalculatorTypeItem(R.drawable.ninth_icon));
        list.add(new CalculatorTypeItem(R.drawable.tenth_icon));
        return list;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);//不显示标题
            getSupportActionBar().setTitle(" ");//不显示标题
        }
        //点击回退按钮的处理
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initViews() {
        reverseButton = findViewById(R.id.reverse_default);
        confirmButton = findViewById(R.id.confirm_change_btn);
        reverseButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        iconList = findViewById(R.id.calculator_type);
        iconAdapter = new CalculatorTypeAdapter(R.layout.calculator_type_item);
        iconAdapter.setNewData(buildIconList());
        iconList.setAdapter(iconAdapter);
        iconList.setLayoutManager(new GridLayoutManager(this, 3));
        iconList.addItemDecoration(new SpacingDecoration(this, R.dimen.desktop_divider));
        // Every item's select flag is rewritten so that exactly one stays selected, then the whole
        // grid redraws. The confirm button keeps its highlighted background once any item has been
        // chosen.
        iconAdapter.setOnTypeClickListener((position) -> {
            for (int i = 0; i < iconAdapter.getData().size(); i++) {
                if (i == position) {
                    selectedIndex = position;
                    confirmButton.setBackgroundResource(R.drawable.change_icon_select);
                    iconAdapter.getData().get(i).setSelect(true);
                } else {
                    iconAdapter.getData().get(i).setSelect(false);
                }
            }
            iconAdapter.notifyDataSetChanged();
        });
    }

    public static void launch(Activity activity) {
        // Started for a result with request code 1001 so that the caller can react to RESULT_OK.
        activity.startActivityForResult(new Intent(activity, ChangeIconActivity.class), 1001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reverse_default://返回默认值
                // finish() only schedules closing, so the icon switch after it still runs in this
                // call.
                setResult(Activity.RESULT_OK);
                finish();
                //返回原来的值
                LauncherAliasSwitcher.switchLauncherIcon(this,999);
                break;
            case R.id.confirm_change_btn://点击确定更换图标
                if (selectedIndex < 0) {//未选中图标仍点击确定
                    ToastUtils.showLong("请先选择图标");
                } else {
                    // The grid position from 0 to 8 is passed on as a value from 1 to 9.
                    setResult(Activity.RESULT_OK);
                    finish();
                    //更换图标
                    LauncherAliasSwitcher.switchLauncherIcon(this,selectedIndex+1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_icon);
        setupToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
