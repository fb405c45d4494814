package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int none = 2131297108;
        public static final int fill = 2131296754;

        private id() {
        }
    }

    public static final class string {
        public static final int VideoView_ar_match_parent = 2131755020;
        public static final int VideoView_ar_16_9_fit_parent = 2131755015;
        public static final int VideoView_ar_4_3_fit_parent = 2131755016;
        public static final int VideoView_ar_aspect_fill_parent = 2131755017;
        public static final int VideoView_ar_aspect_fit_parent = 2131755018;
        public static final int VideoView_ar_aspect_wrap_content = 2131755019;
        public static final int VideoView_error_button = 2131755021;
        public static final int VideoView_error_text_unknown = 2131755023;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131755022;
        public static final int VideoView_player_none = 2131755027;
        public static final int VideoView_player_AndroidMediaPlayer = 2131755024;
        public static final int VideoView_player_IjkMediaPlayer = 2131755026;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131755025;
        public static final int VideoView_render_none = 2131755028;
        public static final int VideoView_render_surface_view = 2131755029;
        public static final int VideoView_render_texture_view = 2131755030;
        public static final int TrackType_audio = 2131755009;
        public static final int TrackType_metadata = 2131755010;
        public static final int TrackType_subtitle = 2131755011;
        public static final int TrackType_timedtext = 2131755012;
        public static final int TrackType_unknown = 2131755013;
        public static final int TrackType_video = 2131755014;
        public static final int app_name = 2131755090;
        public static final int exit = 2131755225;
        public static final int settings = 2131755437;
        public static final int recent = 2131755416;
        public static final int N_A = 2131755008;
        public static final int a_cache = 2131755031;
        public static final int bit_rate = 2131755184;
        public static final int close = 2131755201;
        public static final int fps = 2131755240;
        public static final int ijkplayer_dummy = 2131755284;
        public static final int load_cost = 2131755292;
        public static final int media_information = 2131755294;
        public static final int mi__selected_audio_track = 2131755295;
        public static final int mi__selected_subtitle_track = 2131755296;
        public static final int mi__selected_video_track = 2131755297;
        public static final int mi_bit_rate = 2131755298;
        public static final int mi_channels = 2131755299;
        public static final int mi_codec = 2131755300;
        public static final int mi_frame_rate = 2131755301;
        public static final int mi_language = 2131755302;
        public static final int mi_length = 2131755303;
        public static final int mi_media = 2131755304;
        public static final int mi_pixel_format = 2131755305;
        public static final int mi_player = 2131755306;
        public static final int mi_profile_level = 2131755307;
        public static final int mi_resolution = 2131755308;
        public static final int mi_sample_rate = 2131755309;
        public static final int mi_stream_fmt1 = 2131755310;
        public static final int mi_type = 2131755311;
        public static final int sample = 2131755427;
        public static final int seek_cost = 2131755431;
        public static final int seek_load_cost = 2131755432;
        public static final int show_info = 2131755438;
        public static final int tcp_speed = 2131755464;
        public static final int toggle_player = 2131755478;
        public static final int toggle_ratio = 2131755479;
        public static final int toggle_render = 2131755480;
        public static final int tracks = 2131755481;
        public static final int v_cache = 2131755524;
        public static final int vdec = 2131755525;

        private string() {
        }
    }
}
