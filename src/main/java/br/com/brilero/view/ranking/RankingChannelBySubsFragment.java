/*
 * Shows the channel ranking by subscribers with pull-to-refresh, endless scrolling, a banner and
 * an interstitial ad. onCreateView binds the views, builds the list and ads, takes a presenter
 * from Koin if none is held, attaches itself and asks for the first page; the presenter then
 * drives the screen through the RankingChannelBySubsView methods. A loader with a fixed id is
 * built around the current presenter and hands it back through onLoadFinished, while onLoaderReset
 * clears the field. Tapping a row opens the channel in the YouTube app, or in any app that can
 * view its URL.
 */
package br.com.brilero.view.ranking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brilero.R;
import br.com.brilero.common.EndlessScrollListener;
import br.com.brilero.common.LocaleHelper;
import br.com.brilero.common.PresenterLoader;
import br.com.brilero.common.base.BaseActivity;
import br.com.brilero.common.base.BaseFragment;
import br.com.brilero.domain.dto.Channel;
import br.com.brilero.view.common.ListDividerItemDecoration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.koin.java.standalone.KoinJavaComponent;

import java.util.List;

public class RankingChannelBySubsFragment extends BaseFragment implements RankingChannelBySubsView,
        LoaderManager.LoaderCallbacks<RankingChannelBySubsPresenter>, SwipeRefreshLayout.OnRefreshListener {

    private final static int LOADER_ID = 101;

    RecyclerView rcvChannels;

    SwipeRefreshLayout srlChannels;

    TextView tvwNoChannels;

    View vwPageActionsHintAnchor;

    AdView adView;

    RankingChannelBySubsPresenter presenter;
    private RankingChannelBySubsAdapter adapter;
    private EndlessScrollListener scrollListener;
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_channel_by_subs, container, false);
        rcvChannels = view.findViewById(R.id.rcvChannels);
        srlChannels = view.findViewById(R.id.srlChannels);
        tvwNoChannels = view.findViewById(R.id.tvwNoChannels);
        vwPageActionsHintAnchor = view.findViewById(R.id.vwPageActionsHintAnchor);
        adView = view.findViewById(R.id.adView);

        // Locks this screen to portrait orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupList();
        setupAds();

        // setupList must run before this request, because the presenter's callbacks use adapter
        // and scrollListener. The presenter may already be set from onLoadFinished; only when it
        // is null is one taken from Koin.
        if (presenter == null) presenter = KoinJavaComponent.get(RankingChannelBySubsPresenter.class);
        presenter.attachView(this);
        presenter.setLanguage(LocaleHelper.getLanguage(getContext()));
        // Same arguments as onRefresh; the endless scroll's onLoadMore passes the opposite pair.
        presenter.getRankingBySubs(true, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so onCreateLoader sees a presenter that is
        // already set.
        getLoaderManager().initLoader(LOADER_ID, null, this);

        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.ranking));
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Loader<RankingChannelBySubsPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(getContext(), presenter);
    }

    @Override
    public void onLoadFinished(Loader<RankingChannelBySubsPresenter> loader, RankingChannelBySubsPresenter presenter) {
        // Replaces the field with the instance the loader returns.
        this.presenter = presenter;
    }

    @Override
    public void onLoaderReset(Loader<RankingChannelBySubsPresenter> loader) {
        this.presenter = null;
    }

    @Override
    public void onRefresh() {
        // Pages start again from the first, so the end of the list asks for more again.
        scrollListener.setLoading(false);
        presenter.getRankingBySubs(true, false);
    }

    @Override
    public void showRefreshing(boolean value) {
        srlChannels.setRefreshing(value);
    }

    @Override
    public void loadChannels(List<Channel> channels) {
        adapter.setChannels(channels);

        // The empty-state text shows when the list is null or empty and hides otherwise.
        tvwNoChannels.setVisibility(channels != null && channels.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoadChannelsErrorMessage() {
        Toast.makeText(getContext(), R.string.it_was_not_possible_to_load_the_information, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingMore(final boolean value) {
        // Adding the footer row is posted to run later on the RecyclerView, while removing it
        // happens at once; the scroll listener's flag is set right away in both cases.
        rcvChannels.post(new Runnable() {
            @Override
            public void run() {
                if (value) {
                    adapter.showLoading();
                }
            }
        });

        if (!value) {
            adapter.hideLoading();
        }

        // Keeps the scroll listener's loading flag matched to the footer row.
        scrollListener.setLoading(value);
    }

    @Override
    public void showInterstitialBanner() {
        // If no interstitial has finished loading, nothing is shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        srlChannels.setOnRefreshListener(this);
        srlChannels.setColorSchemeResources(R.color.colorPrimary);

        rcvChannels.setHasFixedSize(true);
        rcvChannels.setLayoutManager(layoutManager);
        // Reaching the end of the list asks for the next page through the presenter.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                presenter.getRankingBySubs(false, true);
            }
        };
        rcvChannels.addOnScrollListener(scrollListener);
        rcvChannels.addItemDecoration(new ListDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)));

        adapter = new RankingChannelBySubsAdapter(new RankingChannelBySubsAdapter.Listener() {
            @Override
            public void onChannelClick(Channel channel) {
                openChannelOnYouTube(channel);
            }
        });
        rcvChannels.setAdapter(adapter);
    }

    private void setupAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.key_google_ads_top_channels_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void openChannelOnYouTube(Channel channel) {
        // The channel's external id forms the last segment of the YouTube channel URL.
        String url = "http://www.youtube.com/channel/" + channel.getExternalId();

        // Setting the package targets the YouTube app; if it is missing, ActivityNotFoundException
        // leads to the same intent without a package so any viewer of the URL can open it. The
        // second startActivity is not guarded.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
}
