/*
 * List of search suggestions shown over the map, which hands a tapped name to
 * LocationSelectActivity.onSuggestionSelected.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privacy.vault.R;

import java.util.ArrayList;
import java.util.List;

/** Search suggestions over the map of LocationSelectActivity; a tapped name is handed back to it. */
public class SuggestionFragment extends Fragment {
    /**
     * The adapter's backing list. setSuggestions changes it in place so the adapter sees new
     * entries without being rebuilt.
     */
    private final List<String> suggestions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setSuggestions(List<String> list) {
        suggestions.clear();
        suggestions.addAll(list);
        // Suggestions set before onCreateView are kept and shown once the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setBackgroundResource(R.color.card_bg);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, suggestions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((LocationSelectActivity) requireActivity()).onSuggestionSelected(suggestions.get(position)));
        return listView;
    }
}
