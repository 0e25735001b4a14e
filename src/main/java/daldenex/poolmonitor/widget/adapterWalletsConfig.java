/*
 * One collapsible section of the WidgetConfig grid, for one pool group: a header with the pool
 * image, name and an arrow, and one item per wallet while expanded. The constructor copies the
 * group's wallet list and takes its saved expanded state. Tapping the header flips that state,
 * saves it through WidgetConfig and asks it to redraw, which moves getContentItemsTotal between 0
 * and the wallet count. Tapping a wallet calls WidgetConfig.addWidget with that wallet; the edit
 * and delete buttons only play the click animation.
 */
package daldenex.poolmonitor.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;
import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.Section;
import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.SectionParameters;

import java.util.ArrayList;

public class adapterWalletsConfig extends Section {
    /**
     * Decides the item count; kept in step with the group's isExpand through setExpand on each
     * header tap.
     */
    boolean expanded = false;
    Context context;
    WidgetConfig ui;
    ArrayList<mWallet> wallet;
    mWallets wallets;

    public adapterWalletsConfig(WidgetConfig ui, mWallets wallets) {
        super(SectionParameters.builder()
                .headerResourceId(R.layout.wallet_section_header)
                .itemResourceId(R.layout.wallet_section_item)
                .build());

        this.ui = ui;
        context = ui.context;
        this.wallets = wallets;
        // A new list holding the same wallet objects, so later changes to the group's list are not
        // seen by this section.
        wallet = new ArrayList<>(this.wallets.wallet);
        setExpanded(this.wallets.isExpand);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    /**
     * A closed section shows only its header; a group of 4 wallets gives 4 items when open and 0
     * when closed.
     */
    @Override
    public int getContentItemsTotal() {
        if(expanded) return wallet.size();
        return 0;
    }


    /**
     * Caches the header's views so each bind skips findViewById.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        ImageView iv_logo;
        private final TextView tv_title;
        private final TextView tv_arrow;


        HeaderViewHolder(View view) {
            super(view);
            rootView = view;
            iv_logo = view.findViewById(R.id.iv_logo);
            tv_title = view.findViewById(R.id.tv_title);
            tv_arrow = view.findViewById(R.id.tv_arrow);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        holder.iv_logo.setImageResource(wallets.pool.getPoolsImage(context));
        holder.tv_title.setText(wallets.getPoolName());

        holder.tv_arrow.setText(expanded ? R.string.ft_angle_up : R.string.ft_angle_down);

        // The listener is set again on every bind, so it always toggles this section's current
        // state.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                libAnimation.addClickAnimationEvent(v);

                // The arrow updates at once; the group is updated and saved, then the redraw calls
                // getContentItemsTotal again, which adds or removes the items.
                expanded = !expanded;
                holder.tv_arrow.setText(expanded ? R.string.ft_angle_up : R.string.ft_angle_down);
                wallets.setExpand(expanded);

                // Saved so initOnRecyclerWalletsView can read it back by pool name the next time
                // the list is built.
                ui.setPreferenceGroupExpanding(wallets);

                ui.updateUi();
            }
        });

    }

    /**
     * Caches the views of one wallet cell.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_main;
        ImageView iv_logo;
        TextView tv_name, tv_hashrate, tv_workers, tv_workers_died;
        TextView tv_balance, tv_balance2, tv_last_updated, tv_last_updated_short;
        TextView btn_edit,btn_delete;


        ItemViewHolder(View itemView) {
            super(itemView);

            layout_main = itemView.findViewById(R.id.layout_main);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hashrate = itemView.findViewById(R.id.tv_hashrate);
            tv_workers = itemView.findViewById(R.id.tv_workers);
            tv_workers_died = itemView.findViewById(R.id.tv_workers_died);
            tv_balance = itemView.findViewById(R.id.tv_balance);
            tv_balance2 = itemView.findViewById(R.id.tv_balance2);
            tv_last_updated = itemView.findViewById(R.id.tv_last_updated);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            tv_last_updated_short = itemView.findViewById(R.id.tv_last_updated_short);
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
        // The position indexes this section's copied wallet list.
        final mWallet item = wallet.get(position);

        itemHolder.iv_logo.setImageResource(item.pool.getImage(context));
        itemHolder.tv_name.setText(item.getWalletIdentified());
        itemHolder.tv_hashrate.setText(item.getMinerHashrate());
        itemHolder.tv_workers.setText(item.getMinerWorker());
        itemHolder.tv_workers_died.setText(item.getMinerWorkerDied());
        itemHolder.tv_balance.setText(item.getMinerBalance());
        itemHolder.tv_last_updated.setText(item.getLastShares());
        itemHolder.tv_last_updated_short.setText(item.getLastSeenShares());

        // Both branches set visibility because holders are reused; one used before for a
        // dual-mining wallet would otherwise keep its second balance showing.
        if(item.isDualMining()){
            itemHolder.tv_balance2.setText(item.getMinerBalance2());
            itemHolder.tv_balance2.setVisibility(View.VISIBLE);
        }
        else{
            itemHolder.tv_balance2.setVisibility(View.GONE);
        }

        // OR and AND-NOT change only the strike-through bit and keep the other paint flags; both
        // branches are needed for the same reuse reason.
        if(!item.getAutoUpdate()) {
            itemHolder.tv_last_updated.setPaintFlags(itemHolder.tv_last_updated.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            itemHolder.tv_last_updated.setPaintFlags(itemHolder.tv_last_updated.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        itemHolder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                libAnimation.addClickAnimationEvent(v);
                // Binds this wallet to the widget being configured, or shows the PRO-only dialog.
                ui.addWidget(item);
            }
        });

        // Edit and delete give visual feedback only in this screen.
        itemHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                libAnimation.addClickAnimationEvent(v);
            }
        });

        itemHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                libAnimation.addClickAnimationEvent(v);
            }
        });

    }

}
