/*
 * Shows tags as checkbox rows and keeps the ids of the checked tags in a set owned by the adapter
 * rather than by the rows. Rows are recycled, so bindTag restores each checkbox from that set, and
 * the checkbox's change listener writes every change back through handleChecked. A tap anywhere on
 * the row toggles the checkbox and so takes the same path. Callers read the selection through
 * getChecked.
 */
package com.zalvotix.fmgf.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.domain.DisplayTag;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TagCheckboxRecyclerViewAdapter extends AbstractRecyclerViewAdapter<DisplayTag, MyHolder> {
    /**
     * Tag ids; a HashSet collapses duplicates, and the set outlives any single row. getChecked
     * hands out this live set, so outside changes show in each row the next time it is bound.
     */
    private final Set<Long> checked = new HashSet<>();

    public TagCheckboxRecyclerViewAdapter(Context context) {
        super(context);
    }

    public final Set<Long> getChecked() {
        return this.checked;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        List<DisplayTag> results;
        if (holder.getItemViewType() == 2) {
            // The cast holds because onCreateViewHolder creates a MyRowHolder for every view type
            // 2.
            TagCheckboxRecyclerViewAdapter.MyRowHolder rowHolder = (TagCheckboxRecyclerViewAdapter.MyRowHolder) holder;
            DisplayTag myDisplayTag;
            // A null list or a null entry leaves the row as it was.
            if ((results = this.getResults()) != null && (myDisplayTag = results.get(position)) != null) {
                rowHolder.bindTag(myDisplayTag);
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View inflatedView = this.getInflater().inflate(R.layout.row_add_business_tag, parent, false);
            return new TagCheckboxRecyclerViewAdapter.MyRowHolder(inflatedView);
        } else {
            return this.createLoadingHolder(parent);
        }
    }

    public final class MyRowHolder extends MyHolder {
        private final TextView mName;
        private final CheckBox cbEnabled;
        private DisplayTag displayTag;

        public MyRowHolder(View v) {
            super(v);
            this.mName = v.findViewById(R.id.row_add_business_tag_name);
            this.cbEnabled = v.findViewById(R.id.row_add_business_tag_enabled);
            v.setOnClickListener(this);
            this.cbEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean enable) {
                    MyRowHolder.this.handleChecked(enable);
                }
            });
        }

        /**
         * Adds the bound tag's id when checked and removes it when unchecked; with no tag bound
         * yet, nothing changes.
         */
        final void handleChecked(boolean enable) {
            if (enable) {
                DisplayTag tag = this.displayTag;
                if (tag != null) {
                    long id = tag.getId();
                    TagCheckboxRecyclerViewAdapter.this.getChecked().add(id);
                }
            } else {
                DisplayTag tag = this.displayTag;
                if (tag != null) {
                    long id = tag.getId();
                    TagCheckboxRecyclerViewAdapter.this.getChecked().remove(id);
                }
            }

        }

        public final void bindTag(DisplayTag displayTag) {
            // The tag must be stored before setChecked, because setChecked can fire the change
            // listener. In the other order, the new row's state would be written to the previous
            // tag's id. In this order the listener only re-adds or re-removes the id the set
            // already holds.
            this.displayTag = displayTag;
            this.mName.setText(displayTag.getName());
            this.cbEnabled.setChecked(TagCheckboxRecyclerViewAdapter.this.getChecked().contains(displayTag.getId()));
        }

        @Override
        public void onClick(View v) {
            // Toggling the checkbox fires onCheckedChanged, so a row tap updates the checked set
            // just as tapping the box does.
            this.cbEnabled.setChecked(!this.cbEnabled.isChecked());
        }

    }
}
