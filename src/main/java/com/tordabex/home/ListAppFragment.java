/*
 * App-picker page that lists the candidate apps with check boxes. refresh starts an AppLoader,
 * which calls setAppInfos back with the list. Tapping a row toggles its entry in checked, and
 * updateButton keeps the install button's state and count in step. The install button turns the
 * checked entries into AppInfoLite records, hands them to AppCloneHelper, and closes the host
 * activity with RESULT_OK.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.helper.AppCloneHelper;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.CloneAppInfo;
import com.privacy.vault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App-picker page: lists the installable apps with check boxes; the install button hands the
 * checked ones to the install screen and closes the picker.
 */
public class ListAppFragment extends Fragment implements AppListView {

    /**
     * Rows in the order the loader returned them; the adapter reads positions from here.
     */
    private final List<CloneAppInfo> apps = new ArrayList<>();
    /**
     * Entries are matched through CloneAppInfo's equals and hashCode. The set is cleared on every
     * load, so no entry from an older list stays checked.
     */
    private final Set<CloneAppInfo> checked = new HashSet<>();
    private final PickerAdapter adapter = new PickerAdapter();
    private View loadingView;
    private TextView emptyView;
    private Button installButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_app, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.app_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        loadingView = view.findViewById(R.id.app_list_loading);
        emptyView = view.findViewById(R.id.app_list_empty);
        installButton = view.findViewById(R.id.btn_install_apps);
        installButton.setOnClickListener(v -> installChecked());
        // Runs before loading so the button starts disabled, showing a count of 0.
        updateButton();
        refresh();
    }

    @Override
    public void refresh() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Without the argument key the loader lists installed apps; otherwise it scans that
        // directory.
        String path = getArguments() == null ? null : getArguments().getString("key_select_from");
        new AppLoader(requireActivity(), this, path == null ? null : new File(path)).load();
    }

    @Override
    public void setAppInfos(List<CloneAppInfo> appInfos) {
        // The loader thread can finish after the view is destroyed. In that case the stored
        // widgets belong to a dead view, so the result is dropped.
        if (getView() == null) {
            return;
        }
        apps.clear();
        apps.addAll(appInfos);
        checked.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        // The empty text appears only when the load finished with no apps, for example a directory
        // with no parsable APKs.
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        updateButton();
    }

    private void updateButton() {
        installButton.setEnabled(!checked.isEmpty());
        // The count is formatted into the label, so checking three apps shows the string with 3.
        installButton.setText(getString(R.string.install_selected_apps, checked.size()));
    }

    private void installChecked() {
        ArrayList<AppInfoLite> selected = new ArrayList<>();
        // Walking apps instead of checked keeps the selection in list order.
        for (CloneAppInfo info : apps) {
            if (checked.contains(info)) {
                selected.add(new AppInfoLite(info.packageName, info.path, info.launchFlag, info.installFlag));
            }
        }
        Activity activity = requireActivity();
        AppCloneHelper.installApps(activity, selected);
        // RESULT_OK tells the caller an install was started before the picker closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clone_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            CloneAppInfo info = apps.get(position);
            PackageManager pm = holder.itemView.getContext().getPackageManager();
            Drawable icon;
            try {
                // Archives picked from a directory are not installed, so this lookup throws for
                // them and they get the default icon.
                icon = pm.getApplicationIcon(info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
            holder.icon.setImageDrawable(icon);
            holder.name.setText(info.appName);
            holder.check.setChecked(checked.contains(info));
            holder.itemView.setOnClickListener(v -> {
                // remove returns false when the entry was not checked, which makes one tap toggle
                // the entry in either direction.
                if (!checked.remove(info)) {
                    checked.add(info);
                }
                // Only this row's box and the button are updated, so the list does not rebind on
                // every tap.
                holder.check.setChecked(checked.contains(info));
                updateButton();
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final CheckBox check;

            RowHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.item_app_icon);
                name = itemView.findViewById(R.id.item_app_name);
                check = itemView.findViewById(R.id.item_app_check);
            }
        }
    }
}
