/*
 * Renders a ranked list of channels in a RecyclerView, where a null entry stands for a trailing
 * loading row. Rows at positions 0 to 9 use a separate top layout and later rows a plain one; each
 * shows rank, title, category, subscriber count and, where the layout has it, a circle-cropped
 * photo. The list given to setChannels is kept by reference, and showLoading and hideLoading
 * append and remove the null at its end. Row clicks go to the Listener passed to the constructor.
 */
package br.com.brilero.view.ranking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brilero.R;
import br.com.brilero.common.GlideCircleTransform;
import br.com.brilero.domain.dto.Channel;
import br.com.brilero.view.common.LoadingViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RankingChannelBySubsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM_TOP = 1;
    private final int VIEW_TYPE_ITEM = 2;
    private List<Channel> channels;
    private Listener listener;

    public RankingChannelBySubsAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public void showLoading() {
        // Needs setChannels to have been called with a non-null list that accepts add, since the
        // caller's own list is changed here.
        channels.add(null);
        notifyItemInserted(channels.size() - 1);
    }

    public void hideLoading() {
        if (channels != null) {
            // Removes the last entry whatever it is, so it expects the null added by showLoading
            // to be there. After removal the size equals the old last index: with 11 entries, the
            // loader at 10 is removed and notifyItemRemoved(10) is sent.
            channels.remove(channels.size() - 1);
            notifyItemRemoved(channels.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first, so a loading row inside the first ten still gets the loading
        // layout. Position 3 with a channel gives the top type, position 12 gives the plain type.
        Channel channel = channels.get(position);

        if (channel == null) {
            return VIEW_TYPE_LOADING;
        } else if (position < 10) {
            return VIEW_TYPE_ITEM_TOP;
        }

        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(inflater.inflate(R.layout.view_loading_item, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_TOP) {
            return new ViewHolder(inflater.inflate(R.layout.fragment_ranking_channel_by_subs_item_10, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM) {
            return new ViewHolder(inflater.inflate(R.layout.fragment_ranking_channel_by_subs_item, parent, false));
        }

        // Only reached for a view type other than the three that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows are not this ViewHolder, so nothing is bound for them.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(channels.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public interface Listener {
        void onChannelClick(Channel channel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvwPosition;

        TextView tvwTitle;

        TextView tvwCategory;

        ImageView imgPhoto;

        TextView tvwSubs;

        public ViewHolder(View itemView) {
            super(itemView);
            tvwPosition = itemView.findViewById(R.id.tvwPosition);
            tvwTitle = itemView.findViewById(R.id.tvwTitle);
            tvwCategory = itemView.findViewById(R.id.tvwCategory);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            tvwSubs = itemView.findViewById(R.id.tvwSubs);
        }

        private void bind(final Channel channel) {
            Context context = tvwPosition.getContext();

            // findViewById gives null when the inflated layout has no such id, so the photo is
            // loaded only for layouts that contain it, without disk caching and sized to 150 by
            // 150.
            if (imgPhoto != null) {
                Glide.with(context)
                        .load(channel.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideCircleTransform(context))
                        .override(150, 150)
                        .into(imgPhoto);
            }

            // The rank is the 1-based adapter position: the row at position 0 shows "1".
            tvwPosition.setText(String.valueOf(getAdapterPosition() + 1));
            tvwTitle.setText(channel.getTitle());
            // Assumes every channel has a non-null category.
            tvwCategory.setText(channel.getCategory().getName());
            tvwSubs.setText(String.valueOf(channel.getNumSubs()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChannelClick(channel);
                }
            });
        }
    }
}
