/*
 * Shows the detail screen for either a movie (vodModel) or a series (seriesModel), hosted in
 * VodSeriesInfoActivity. The models are read from the arguments, and the movie is checked first
 * wherever both could apply. onCreateView hides the detail frame and poster, then starts one
 * ApiRequestTask for get_vod_info or get_series_info. The matching callback parses the JSON into
 * its own mediaInfo, and for series also into the seriesInfo field; onLoadSuccess or onError then
 * reveals the views and calls bindDetails. Clicks then use that state: play launches the player or
 * episode list, the trailer button uses trailerId, and the favourite buttons start
 * FavoriteToggleTask.
 */
package app.ui.fragments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.brivetor.app.xtv.activities.SeriesEpisodeActivity;
import com.brivetor.app.xtv.activities.TrailerActivity;
import com.brivetor.app.xtv.activities.VideoPlayerActivity;
import com.brivetor.app.xtv.activities.VodSeriesInfoActivity;
import com.x.iptv.mytvonline2.R;

import app.dialog.ApiRequestTask;
import app.dialog.AppUtils;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.MediaInfo;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesInfo;
import app.livetv.model.SeriesModel;
import app.livetv.model.StringPair;
import app.util.DebugLog;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodSeriesDetailFragment extends Fragment implements View.OnClickListener {


    public ImageView backdropImage;
    public ImageView posterImage;
    public TextView playButton, mediaName, mediaDetails, mediaPlot;
    public RatingBar ratingBar;
    public ProgressBar progressBar;
    public FrameLayout detailFrame;
    public TextView watchTrailerButton, addFavouriteButton, removeFavouriteButton;
    /**
     * Copied from the host activity in onCreate. It is needed to build both the info request URL
     * and the movie stream URL.
     */
    public ConnectionInfo connectionInfo;

    public ScheduledProgramme vodModel;
    public SeriesModel seriesModel;

    /**
     * Built only by seriesCallback when the response has a "seasons" array. It stays null until
     * then and is what the series play button passes on.
     */
    public SeriesInfo seriesInfo;
    public VodSeriesInfoActivity parentActivity;
    /**
     * Set by bindDetails only when a non-empty trailer id was parsed. It is read when the trailer
     * button is clicked.
     */
    public String trailerId;
    /**
     * Taken from the model in onCreateView before the request starts. bindDetails uses it to
     * choose between the add and remove favourite buttons.
     */
    public boolean isFavourite;
    public ImageView favouriteIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to VodSeriesInfoActivity, and any other host fails here. The
        // activity must already hold its connectionInfo when the fragment is created.
        parentActivity = (VodSeriesInfoActivity) getActivity();
        connectionInfo = parentActivity.connectionInfo;
        // Either parcelable may be absent. Whichever is non-null decides the request and the play
        // action.
        if (getArguments() != null) {
            vodModel = getArguments().getParcelable("vodModel");
            seriesModel = getArguments().getParcelable("seriesModel");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.vod_media_play_btn:
                if (vodModel != null) {
                    // The movie stream URL is built from connectionInfo with vodModel.plot and
                    // vodModel.castList as its last two arguments.
                    String streamUrl = AppUtils.buildStreamUrl(connectionInfo,
                            "movie", vodModel.plot, vodModel.castList);
                    DebugLog.log();
                    // A null URL shows a toast instead of opening the player. Otherwise the player
                    // gets a StringPair of vodModel.channelLogo, which bindDetails also shows as
                    // the title, and the URL.
                    if(streamUrl!=null) {
                        StringPair playerModel = new StringPair();
                        playerModel.first = vodModel.channelLogo;
                        playerModel.second = streamUrl;
                        intent = new Intent(parentActivity, VideoPlayerActivity.class);
                        intent.putExtra("player_model", playerModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(parentActivity, "Can't plat this movie.", Toast.LENGTH_LONG).show();
                    }
                } else if (seriesModel != null) {
                    // seriesInfo is null here until the series response with "seasons" has been
                    // parsed, and it is passed as is.
                    intent = new Intent(parentActivity, SeriesEpisodeActivity.class);
                    intent.putExtra("seriesInfoModel", seriesInfo);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    startActivity(intent);
                }
                break;
            case R.id.vod_watch_trailer:
                // The button is hidden by bindDetails when no trailer id was parsed. When shown,
                // trailerId holds the id from the last bind.
                intent = new Intent(parentActivity, TrailerActivity.class);
                intent.putExtra("youtube_id", trailerId);
                startActivity(intent);
                break;

            case R.id.vod_add_favourite:
                // Both models and the action string go to FavoriteToggleTask; only the action
                // differs between the add and remove buttons.
                new FavoriteToggleTask(this, vodModel,
                        "add", seriesModel).execute();
                break;
            case R.id.vod_remove_favourite:
                new FavoriteToggleTask(this, vodModel,
                        "remove", seriesModel).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Gives other code access to the favourite icon view, which is null until onCreateView has
     * run.
     */
    public static ImageView getFavouriteIcon(VodSeriesDetailFragment fragment) {
        return fragment.favouriteIcon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_series_detail, container, false);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView
                .findViewById(R.id.coordinate_layout);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appBar_layout);

        backdropImage = rootView.findViewById(R.id.image_backdrop);
        posterImage = rootView.findViewById(R.id.image_poster);


        RelativeLayout toolbarRelative = rootView.findViewById(R.id.toolbar_relative);

        playButton = rootView.findViewById(R.id.vod_media_play_btn);
        mediaName = rootView.findViewById(R.id.text_media_name);
        mediaDetails = rootView.findViewById(R.id.text_media_details);
        mediaPlot = rootView.findViewById(R.id.text_media_plot);
        ratingBar = rootView.findViewById(R.id.text_media_ratingBar);
        progressBar = rootView.findViewById(R.id.progressBar);
        detailFrame = rootView.findViewById(R.id.frame_detail);

        watchTrailerButton = rootView.findViewById(R.id.vod_watch_trailer);
        addFavouriteButton = rootView.findViewById(R.id.vod_add_favourite);
        removeFavouriteButton = rootView.findViewById(R.id.vod_remove_favourite);
        favouriteIcon = rootView.findViewById(R.id.iv_favourite);

        // Both stay hidden until a callback's onLoadSuccess or onError makes them visible,
        // together with the bindDetails call.
        detailFrame.setVisibility(View.GONE);
        posterImage.setVisibility(View.GONE);

        playButton.setOnClickListener(this);
        addFavouriteButton.setOnClickListener(this);
        removeFavouriteButton.setOnClickListener(this);
        watchTrailerButton.setOnClickListener(this);

        // The play button gets initial focus here, and bindDetails requests it again once content
        // is bound.
        playButton.requestFocus();

        DebugLog.log();

        // No request is made without connectionInfo or without either model, so the detail frame
        // then stays hidden.
        if (connectionInfo != null) {
            if (vodModel != null) {
                // The get_vod_info URL passes vodModel.plot together with the parameter name
                // "vod_id".
                String url = AppUtils.buildPlayerApiUrl(connectionInfo,
                        "get_vod_info",
                        vodModel.plot, "vod_id");

                // For movies the favourite state comes from vodModel.notified; for series it comes
                // from seriesModel.favourite.
                isFavourite = vodModel.notified;

                // Both branches use request code 11011 and a null third argument; they differ only
                // in the URL and the callback that parses the reply.
                new ApiRequestTask(parentActivity, 11011, url,
                        null, vodCallback)
                        .execute();
            } else if (seriesModel != null) {
                String url = AppUtils.buildPlayerApiUrl(connectionInfo,
                        "get_series_info",
                        seriesModel.seriesId, "series_id");

                isFavourite = seriesModel.favourite;

                new ApiRequestTask(parentActivity, 11011, url,
                        null, seriesCallback)
                        .execute();
            }
        }
        return rootView;
    }

    /**
     * Parses a get_vod_info reply into its own mediaInfo. Both completion paths reveal the views
     * and bind whatever mediaInfo holds, which is null if no reply with an "info" object was
     * parsed. In that case bindDetails only sets the title and the button text.
     */
    public ApiRequestTask.RequestCallback vodCallback = new ApiRequestTask.RequestCallback() {
        public MediaInfo mediaInfo;

        @Override
        public void onLoadStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String error) {
            progressBar.setVisibility(View.GONE);
            detailFrame.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.VISIBLE);
            bindDetails(VodSeriesDetailFragment.this, mediaInfo);
        }

        @Override
        public void onLoadSuccess() {
            progressBar.setVisibility(View.GONE);
            detailFrame.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.VISIBLE);
            bindDetails(VodSeriesDetailFragment.this, mediaInfo);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // mediaInfo is created only when an "info" object exists, so a reply without one
                // leaves it null.
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfo();
                    JSONObject infoObject = jsonObject.getJSONObject("info");
                    if (infoObject.has("movie_image")) {
                        mediaInfo.posterImage = infoObject.getString("movie_image");
                    }
                    // backdrop_path is used only when it is a JSON array. Its first element
                    // becomes the backdrop URL, and an empty array or any other type leaves
                    // backImage unset.
                    if (infoObject.has("backdrop_path") &&
                            infoObject.get("backdrop_path") instanceof JSONArray) {
                        JSONArray jsonArray = infoObject.getJSONArray("backdrop_path");
                        if (jsonArray.length() > 0) {
                            mediaInfo.backImage = (String) jsonArray.get(0);
                        }
                    }
                    if (infoObject.has("youtube_trailer")) {
                        mediaInfo.youtubeId = infoObject.getString("youtube_trailer");}
                    if (infoObject.has("genre")) {
                        mediaInfo.genre = infoObject.getString("genre");
                    }
                    if (infoObject.has("plot")) {
                        mediaInfo.plot = infoObject.getString("plot");
                    }
                    if (infoObject.has("cast")) {
                        mediaInfo.casts = infoObject.getString("cast");
                    }
                    if (infoObject.has("rating")) {
                        // A JSONException from any getter, such as a non-numeric rating, jumps to
                        // the catch. mediaInfo then keeps only the fields read before it.
                        mediaInfo.rating = infoObject.getDouble("rating");
                    }
                    if (infoObject.has("director")) {
                        mediaInfo.director = infoObject.getString("director");
                    }
                    if (infoObject.has("releasedate")) {
                        mediaInfo.releaseDate = infoObject.getString("releasedate");
                    }
                    if (infoObject.has("tmdb_id")) {
                        mediaInfo.tmdbId = infoObject.getString("tmdb_id");
                    }
                    // duration_secs is stored twice, once as text in duration and once as a number
                    // in durationSec.
                    if (infoObject.has("duration_secs")) {
                        mediaInfo.duration = infoObject.getString("duration_secs");
                    }
                    if (infoObject.has("duration_secs")) {
                        mediaInfo.durationSec = infoObject.getLong("duration_secs");
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed. The callback still binds the partly filled
                // mediaInfo afterwards.
                e.printStackTrace();
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }
    };

    /**
     * Parses a get_series_info reply. Like vodCallback it fills mediaInfo for bindDetails, and it
     * also builds the fragment's seriesInfo from the "seasons" and "episodes" blocks for the
     * series play button.
     */
    public ApiRequestTask.RequestCallback seriesCallback = new ApiRequestTask.RequestCallback() {
        public MediaInfo mediaInfo;

        @Override
        public void onLoadStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String error) {
            progressBar.setVisibility(View.GONE);
            detailFrame.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.VISIBLE);
            bindDetails(VodSeriesDetailFragment.this, mediaInfo);
        }

        @Override
        public void onLoadSuccess() {
            progressBar.setVisibility(View.GONE);
            detailFrame.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.VISIBLE);
            bindDetails(VodSeriesDetailFragment.this, mediaInfo);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfo();
                    JSONObject infoObject = jsonObject.getJSONObject("info");
                    // The name read here is copied into seriesInfo.name below.
                    if (infoObject.has("name")) {
                        mediaInfo.name = infoObject.getString("name");
                    }
                    if (infoObject.has("cover")) {
                        mediaInfo.posterImage = infoObject.getString("cover");
                    }
                    if (infoObject.has("plot")) {
                        mediaInfo.plot = infoObject.getString("plot");
                    }
                    if (infoObject.has("cast")) {
                        mediaInfo.casts = infoObject.getString("cast");
                    }
                    if (infoObject.has("director")) {
                        mediaInfo.director = infoObject.getString("director");
                    }
                    if (infoObject.has("genre")) {
                        mediaInfo.genre = infoObject.getString("genre");
                    }
                    // The series reply is read with the key "releaseDate", while the movie parser
                    // uses "releasedate".
                    if (infoObject.has("releaseDate")) {
                        mediaInfo.releaseDate = infoObject.getString("releaseDate");
                    }
                    if (infoObject.has("rating")) {
                        mediaInfo.rating = infoObject.getDouble("rating");
                    }
                    if (infoObject.has("youtube_trailer")) {
                        mediaInfo.youtubeId = infoObject.getString("youtube_trailer");
                    }
                    if (infoObject.has("backdrop_path") &&
                            infoObject.get("backdrop_path") instanceof JSONArray) {
                        JSONArray jsonArray = infoObject.getJSONArray("backdrop_path");
                        if (jsonArray.length() > 0) {
                            // String.valueOf turns any element type into text for the backdrop
                            // URL.
                            mediaInfo.backImage = String.valueOf(jsonArray.get(0));
                        }
                    }
                }

                if (jsonObject.has("seasons")) {
                    seriesInfo = new SeriesInfo();
                    // This relies on the "info" block above having created mediaInfo, so the reply
                    // must carry both "info" and "seasons".
                    seriesInfo.name = mediaInfo.name;
                    ArrayList<SeriesInfo.Season> seasons = new ArrayList<>();

                    JSONArray jsonArray = jsonObject.getJSONArray("seasons");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject seasonObject = jsonArray.getJSONObject(i);
                        SeriesInfo.Season season = new SeriesInfo.Season();
                        if (seasonObject.has("air_date")){
                            season.airDate = seasonObject.getString("air_date");
                        }
                        if (seasonObject.has("episode_count")){
                            season.episodeCount = seasonObject.getString("episode_count");
                        }
                        if (seasonObject.has("id")){
                            season.id = seasonObject.getString("id");
                        }
                        if (seasonObject.has("name")){
                            season.name = seasonObject.getString("name");
                        }
                        if (seasonObject.has("overview")){
                            season.overview = seasonObject.getString("overview");
                        }
                        // seasonNumber must be present in every season object, because the filter
                        // below calls equalsIgnoreCase on it.
                        if (seasonObject.has("season_number")){
                            season.seasonNumber = seasonObject.getString("season_number");
                        }
                        if (seasonObject.has("cover")){
                            season.cover = seasonObject.getString("cover");
                        }
                        if (seasonObject.has("cover_big")){
                            season.coverBig = seasonObject.getString("cover_big");
                        }

                        // season "0" holds specials and is left out
                        if (!season.seasonNumber.equalsIgnoreCase("0")) {
                            seasons.add(season);
                        }
                    }

                    // Only seasons whose number is not "0" reach this list; a season with number
                    // "00" would still be kept.
                    seriesInfo.seasons = seasons;
                }
                if (jsonObject.has("episodes")) {
                    // "episodes" is an object keyed by season. Keys are collected first, then each
                    // key's array is read, and all episodes are flattened into one list.
                    JSONObject episodesObject = jsonObject.getJSONObject("episodes");
                    ArrayList<String> seasons = new ArrayList<>();
                    Iterator<String> seasonIterator = episodesObject.keys();
                    while (seasonIterator.hasNext()) {
                        String season = seasonIterator.next();
                        seasons.add(season);
                    }
                    ArrayList<SeriesInfo.EpisodeInfo> episodeInfoList
                            = new ArrayList<>();
                    for (int i = 0; i < seasons.size(); i++) {
                        JSONArray episodeArray = episodesObject.getJSONArray(seasons.get(i));
                        for (int j = 0; j < episodeArray.length(); j++) {
                            JSONObject episodeObj = episodeArray.getJSONObject(j);
                            SeriesInfo.EpisodeInfo nEpisodeInfo = new SeriesInfo.EpisodeInfo();
                            // seriesModel is non-null here because this callback is started only
                            // from the seriesModel branch of onCreateView. Every episode gets the
                            // series id, name and cover.
                            nEpisodeInfo.seriesId = seriesModel.seriesId;
                            nEpisodeInfo.seriesName = seriesModel.name;
                            nEpisodeInfo.seriesCover = seriesModel.streamIcon;


                            if (episodeObj.has("id")) {
                                nEpisodeInfo.id = episodeObj.getString("id");
                            }
                            if (episodeObj.has("episode_num")) {
                                nEpisodeInfo.episodeNum = episodeObj.getString("episode_num");
                            }
                            if (episodeObj.has("title")) {
                                nEpisodeInfo.title = episodeObj.getString("title");
                            }
                            if (episodeObj.has("container_extension")) {
                                nEpisodeInfo.containerExtension = episodeObj.getString("container_extension");
                            }
                            if (episodeObj.has("custom_sid")) {
                                nEpisodeInfo.customSid = episodeObj.getString("custom_sid");
                            }
                            if (episodeObj.has("added")) {
                                nEpisodeInfo.added = episodeObj.getString("added");
                            }
                            if (episodeObj.has("season")) {
                                nEpisodeInfo.season = episodeObj.getString("season");
                            }
                            if (episodeObj.has("direct_source")) {
                                nEpisodeInfo.directSource = episodeObj.getString("direct_source");
                            }
                            // Per-episode details sit in a nested "info" object, and each of its
                            // keys is optional.
                            if (episodeObj.has("info")) {
                                JSONObject episodeInfoObject = episodeObj.getJSONObject("info");
                                if (episodeInfoObject.has("movie_image")) {
                                    nEpisodeInfo.movieImage = episodeInfoObject.getString("movie_image");
                                }
                                if (episodeInfoObject.has("plot")) {
                                    nEpisodeInfo.plot = episodeInfoObject.getString("plot");
                                }
                                if (episodeInfoObject.has("releasedate")) {
                                    nEpisodeInfo.releaseDate = episodeInfoObject.getString("releasedate");
                                }
                                if (episodeInfoObject.has("rating")) {
                                    // The episode rating is kept as a string, unlike the top-level
                                    // rating, which is read with getDouble.
                                    nEpisodeInfo.rating = episodeInfoObject.getString("rating");
                                }
                                if (episodeInfoObject.has("name")) {
                                    nEpisodeInfo.name = episodeInfoObject.getString("name");
                                }
                                if (episodeInfoObject.has("duration_secs")) {
                                    nEpisodeInfo.durationSecs = episodeInfoObject.getString("duration_secs");
                                }
                                if (episodeInfoObject.has("duration")) {
                                    nEpisodeInfo.duration = episodeInfoObject.getString("duration");
                                }
                                if (episodeInfoObject.has("bitrate")) {
                                    nEpisodeInfo.bitrate = episodeInfoObject.getString("bitrate");
                                }
                            }
                            episodeInfoList.add(nEpisodeInfo);
                        }
                    }
                    // The flattened episodes are attached only when a "seasons" block created
                    // seriesInfo; otherwise the parsed list is dropped.
                    if (seriesInfo != null) {
                        seriesInfo.episodes = episodeInfoList;
                    }
                }

            } catch (JSONException e) {
                // A parse error leaves seriesInfo with whatever was set before it, and it is still
                // handed to the episode screen on play.
                e.printStackTrace();
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }
    };

    /**
     * Fills the detail views from the fragment's model and the parsed mediaInfo. The title and
     * play label come from the model and are set even when mediaInfo is null; images, plot,
     * rating, genre, favourite buttons and trailer are set only when mediaInfo exists.
     */
    public static void bindDetails(VodSeriesDetailFragment fragment,
                                   MediaInfo mediaInfo) {
        fragment.playButton.requestFocus();
        if (fragment.vodModel != null) {
            // For movies the title shown is vodModel.channelLogo, the same value handed to the
            // player.
            fragment.mediaName.setText(fragment.vodModel.channelLogo);
            fragment.playButton.setText("Watch Movie");
        } else if (fragment.seriesModel != null) {
            fragment.mediaName.setText(fragment.seriesModel.name);
            fragment.playButton.setText("Watch Episodes");
        }

        DebugLog.log();
        if (mediaInfo != null) {

            RequestOptions glideRequestOptions = new RequestOptions();
            // The placeholder and error drawable apply only to the poster; the backdrop loads
            // without them.
            glideRequestOptions.placeholder(R.drawable.cover_vod);
            glideRequestOptions.error(R.drawable.cover_vod);

            Glide.with(fragment.parentActivity)
                    .load(mediaInfo.backImage)
                    .into(fragment.backdropImage);

            Glide.with(fragment.parentActivity)
                    .load(mediaInfo.posterImage)
                    .apply(glideRequestOptions)
                    .into(fragment.posterImage);

            if (!TextUtils.isEmpty(mediaInfo.getPlot())) {
                fragment.mediaPlot.setVisibility(View.VISIBLE);
                fragment.mediaPlot.setText(mediaInfo.getPlot());
            } else {
                fragment.mediaPlot.setVisibility(View.GONE);
            }

            try {
                // A rating of exactly -1.0 skips the bar and leaves its visibility unchanged.
                // Otherwise the double is converted to float through its text form; for example,
                // 7.5 becomes "7.5" and then 7.5f. Any exception on the way hides the bar.
                if (mediaInfo.getRating() != -1.0d) {
                    float rating = Float.valueOf(String.valueOf(mediaInfo.getRating()));
                    fragment.ratingBar.setRating(rating);
                    fragment.ratingBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                fragment.ratingBar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mediaInfo.getGenre())) {
                fragment.mediaDetails.setVisibility(View.VISIBLE);
                fragment.mediaDetails.setText(mediaInfo.getGenre());
            } else {
                fragment.mediaDetails.setVisibility(View.GONE);
            }

            // When isFavourite is true, the icon and remove button are shown and the add button is
            // hidden; when false, the reverse applies.
            if (fragment.isFavourite) {
                fragment.favouriteIcon.setVisibility(View.VISIBLE);
                fragment.addFavouriteButton.setVisibility(View.GONE);
                fragment.removeFavouriteButton.setVisibility(View.VISIBLE);
            } else {
                fragment.favouriteIcon.setVisibility(View.GONE);
                fragment.addFavouriteButton.setVisibility(View.VISIBLE);
                fragment.removeFavouriteButton.setVisibility(View.GONE);
            }

            // A non-empty trailer id shows the button and is saved to trailerId. An empty one
            // hides the button and leaves trailerId as it was.
            if (!TextUtils.isEmpty(mediaInfo.getYoutubeId())) {
                fragment.watchTrailerButton.setVisibility(View.VISIBLE);
                fragment.trailerId = mediaInfo.getYoutubeId();
            } else {
                fragment.watchTrailerButton.setVisibility(View.GONE);
            }
        }
    }
}
