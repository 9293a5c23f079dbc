/*
 * Screen operations the fragment implements: refresh indicator, channel list, load error message,
 * footer loading row and interstitial ad.
 */
package br.com.brilero.view.ranking;

import br.com.brilero.common.base.BaseView;
import br.com.brilero.domain.dto.Channel;

import java.util.List;

public interface RankingChannelBySubsView extends BaseView {
    void showRefreshing(boolean value);

    void loadChannels(List<Channel> channels);

    void showLoadChannelsErrorMessage();

    void showLoadingMore(boolean value);

    void showInterstitialBanner();
}
