package com.zc.wallet.pay;

public final class R {

    public static final class string {
        public static final int response=2131298035;
        public static final int result_deal_amount=2131297255;
        public static final int result_merchant_name=2131297254;
        public static final int result_repeal_amount=2131297256;
        public static final int resume=2131296686;
        public static final int result_text=2131298183;

        public static final int return_main=2131297237;
       
        public static final int return_main_member_trade=2131297509;

        public static final int reversal_data=2131297933;
        public static final int revise_login_pwd=2131297827;
        public static final int revise_pay_pwd=2131297828;
        public static final int revise_pwd=2131296629;
        public static final int rightPhoneNumber=2131296904;

        public static final int rightnow_search_result=2131297246;

        public static final int rmb=2131297850;
        public static final int safe_quit=2131297826;
        public static final int save=2131297834;
        public static final int save_fail=2131297652;

        public static final int save_success=2131297651;

        public static final int saving=2131297523;
        public static final int scan_and_connect=2131296486;
        public static final int scan_text=2131298089;
        public static final int scan_tips=2131296613;
        public static final int scanning_bluetooth_2=2131296487;

        public static final int scanning_bluetooth_4=2131296488;
        public static final int search_alipay_result=2131297291;
        public static final int search_reader_pause=2131297173;
        public static final int search_timeout_dialog_title=2131297250;
        public static final int select_account=2131296472;
        public static final int select_bank_card=2131297830;
        public static final int select_bankbranch=2131296627;

        public static final int select_game=2131297861;
        public static final int select_mode=2131296581;
        public static final int select_online_response=2131297926;
        public static final int send=2131297193;
        public static final int send_apdu=2131298004;
        public static final int send_elec_receipt=2131297203;
        public static final int send_loading=2131297017;

        public static final int send_receipt=2131297003;
        public static final int send_receipt_again=2131297089;
        public static final int send_receipt_failed=2131297088;
        public static final int send_receipt_success=2131297082;
        public static final int send_receipt_tip=2131297202;

        public static final int send_recept_tip=2131297209;
        public static final int send_success=2131297018;
        public static final int sender_name=2131297383;
        public static final int sending=2131298013;
        public static final int sending_apdu=2131298005;
        public static final int sending_encrypted_data_session_key=2131296567;
        public static final int sending_encrypted_mac_session_key=2131296569;
     
        public static final int sending_encrypted_pin_session_key=2131296566;
        public static final int sending_encrypted_track_session_key=2131296568;

        public static final int serverError=2131297490;
        public static final int server_timeout=2131297305;
        public static final int serviceCallNumber=2131297499;
        public static final int service_agreement=2131297780;
        public static final int service_agreement_content=2131297765;
        public static final int service_code=2131297893;
        public static final int setNetwork=2131297495;
        public static final int setPassword=2131296914;

        public static final int set_amount=2131297922;
        public static final int set_mode_once_more=2131297583;
        public static final int set_photo_failed=2131296687;
        public static final int setting_config=2131298067;

        public static final int setting_later=2131297444;
        public static final int setting_qpos_mode=2131297431;

        public static final int setting_su=2131296596;
        public static final int settings=2131298061;

        public static final int settings_failed=2131297470;
        public static final int settings_success=2131297469;
        public static final int settings_written_to_external_storage=2131298063;

        public static final int share_cancel=2131297686;

        public static final int share_cancel_text=2131298081;
        public static final int share_content=2131296667;
        public static final int share_failed_by_qq=2131298083;

        public static final int share_failed_text=2131298084;
        public static final int share_pengyouquan=2131297685;
        public static final int share_software=2131296665;
        public static final int share_success_by_qq=2131298082;
        public static final int share_text=2131298080;
        public static final int share_title=2131296666;
        public static final int share_weixin=2131297684;
        public static final int shop_album_appearance=2131297635;
        public static final int shop_album_edit=2131297631;
        public static final int shop_album_example=2131297634;
        public static final int shop_album_example_btn=2131297633;
        public static final int shop_album_example_pic=2131297637;
        public static final int shop_album_indoor_scence=2131297636;
        public static final int shop_album_save_btn=2131297632;
        public static final int shop_album_update_goods_pic=2131297638;
        public static final int shop_announce=2131297668;
        public static final int shop_announce_hint=2131297675;
        public static final int shop_appearance_intro=2131297639;
        public static final int shop_cancle=2131297645;
        public static final int shop_deal_pic_wait=2131297642;
        public static final int shop_des=2131297677;
        public static final int shop_des_hint=2131297678;
        public static final int shop_goods_pic_intro=2131297641;
        public static final int shop_indoor_scence_intro=2131297640;
        public static final int shop_load_shop_info_failed=2131297643;
        public static final int shop_privilege_hint=2131297676;
        public static final int shop_reload=2131297644;
        public static final int showMembertrades=2131297524;
        public static final int show_balance=2131296983;
        public static final int sign_confirm_tip=2131297271;
        public static final int sign_name=2131296986;
        public static final int sign_too_simple=2131297267;
        public static final int sing_name_orientation=2131296988;
        public static final int slogan=2131297097;
        public static final int sms=2131297006;
        public static final int smsmanager=2131297702;
        public static final int smsmanager_hint=2131297706;
        public static final int smsmanager_item_groupsmssend=2131297703;
        public static final int smsmanager_item_smshistory=2131297704;
        public static final int smsmanager_item_smstemplate=2131297705;
        public static final int snot_good_network=2131297098;
        public static final int software_brief=2131297109;

        public static final int software_brief_detail=2131297423;

        public static final int software_update=2131296679;
        public static final int software_update_tip=2131296680;
        public static final int software_version=2131297424;
        public static final int software_version_detail=2131297425;
        public static final int sorry_cannot_send_receipt=2131297083;
        public static final int ssdk_alipay=2131296425;
        public static final int ssdk_alipay_client_inavailable=2131296377;
        public static final int ssdk_alipaymoments=2131296426;
        public static final int ssdk_bluetooth=2131296413;
        public static final int ssdk_dingding=2131296429;
        public static final int ssdk_douban=2131296394;

        public static final int ssdk_dropbox=2131296404;
        public static final int ssdk_email=2131296389;
        public static final int ssdk_evernote=2131296396;
        public static final int ssdk_facebook=2131296385;
        public static final int ssdk_facebookmessenger=2131296422;
        public static final int ssdk_facebookmessenger_client_inavailable=2131296378;
        public static final int ssdk_flickr=2131296402;
        public static final int ssdk_foursquare=2131296399;
        public static final int ssdk_gender_female=2131296441;
        public static final int ssdk_gender_male=2131296440;
        public static final int ssdk_google_plus_client_inavailable=2131296367;
        public static final int ssdk_googleplus=2131296398;
        public static final int ssdk_instagram=2131296406;

        public static final int ssdk_instagram_client_inavailable=2131296370;
        public static final int ssdk_instapager_email_or_password_incorrect=2131296421;
        public static final int ssdk_instapager_login_html=2131296350;
        public static final int ssdk_instapaper=2131296416;
        public static final int ssdk_instapaper_email=2131296417;
        public static final int ssdk_instapaper_login=2131296419;
        public static final int ssdk_instapaper_logining=2131296420;
        public static final int ssdk_instapaper_pwd=2131296418;
        public static final int ssdk_kaixin=2131296388;
        public static final int ssdk_kakaostory=2131296411;
        public static final int ssdk_kakaostory_client_inavailable=2131296374;
        public static final int ssdk_kakaotalk=2131296410;
        public static final int ssdk_kakaotalk_client_inavailable=2131296373;
        public static final int ssdk_laiwang=2131296423;

        public static final int ssdk_laiwang_client_inavailable=2131296376;

        public static final int ssdk_laiwangmoments=2131296424;
        public static final int ssdk_line=2131296412;

        public static final int ssdk_line_client_inavailable=2131296372;
        public static final int ssdk_linkedin=2131296397;

        public static final int ssdk_meipai=2131296430;
        public static final int ssdk_mingdao=2131296409;
        public static final int ssdk_mingdao_share_content=2131296434;

        public static final int ssdk_neteasemicroblog=2131296393;

        public static final int ssdk_oks_cancel=2131296356;
        public static final int ssdk_oks_confirm=2131296358;
        public static final int ssdk_oks_contacts=2131296359;
        public static final int ssdk_oks_multi_share=2131296357;
        public static final int ssdk_oks_pull_to_refresh=2131296360;
        public static final int ssdk_oks_refreshing=2131296362;
        public static final int ssdk_oks_release_to_refresh=2131296361;
        public static final int ssdk_oks_share=2131296351;
        public static final int ssdk_oks_share_canceled=2131296355;
        public static final int ssdk_oks_share_completed=2131296354;
        public static final int ssdk_oks_share_failed=2131296353;
        public static final int ssdk_oks_sharing=2131296352;
        public static final int ssdk_pinterest=2131296401;
        public static final int ssdk_pinterest_client_inavailable=2131296369;
        public static final int ssdk_plurk=2131296427;
        public static final int ssdk_pocket=2131296415;
        public static final int ssdk_qq=2131296400;
        public static final int ssdk_qq_client_inavailable=2131296368;
        public static final int ssdk_qzone=2131296381;
        public static final int ssdk_renren=2131296387;
        public static final int ssdk_share_to_facebook=2131296433;
        public static final int ssdk_share_to_googleplus=2131296436;
        public static final int ssdk_share_to_mingdao=2131296435;
        public static final int ssdk_share_to_qq=2131296432;
        public static final int ssdk_share_to_qzone=2131296431;
        public static final int ssdk_share_to_qzone_default=2131296437;
        public static final int ssdk_share_to_youtube=2131296439;
        public static final int ssdk_shortmessage=2131296390;
        public static final int ssdk_sinaweibo=2131296379;
        public static final int ssdk_sohumicroblog=2131296391;
        public static final int ssdk_sohusuishenkan=2131296392;
        public static final int ssdk_symbol_ellipsis=2131296442;
        public static final int ssdk_tencentweibo=2131296380;
        public static final int ssdk_tumblr=2131296403;
        public static final int ssdk_twitter=2131296386;
        public static final int ssdk_use_login_button=2131296438;

        public static final int ssdk_vkontakte=2131296405;
        public static final int ssdk_website=2131296364;
        public static final int ssdk_wechat=2131296382;
        public static final int ssdk_wechat_client_inavailable=2131296366;
        public static final int ssdk_wechatfavorite=2131296384;
        public static final int ssdk_wechatmoments=2131296383;
        public static final int ssdk_weibo_oauth_regiseter=2131296363;
        public static final int ssdk_weibo_upload_content=2131296365;
        public static final int ssdk_whatsapp=2131296414;
        public static final int ssdk_whatsapp_client_inavailable=2131296375;
        public static final int ssdk_yixin=2131296407;
        public static final int ssdk_yixin_client_inavailable=2131296371;
        public static final int ssdk_yixinmoments=2131296408;
        public static final int ssdk_youdao=2131296395;
        public static final int ssdk_youtube=2131296428;
        public static final int start=2131296527;
        public static final int startSignUp=2131296873;
        public static final int start_active=2131297020;
        public static final int start_connection=2131296481;

        public static final int start_emv=2131297995;
        public static final int start_emv_fail=2131297907;
        public static final int start_emv_success=2131297908;
        public static final int start_pre_authorization_transaction=2131296803;
        public static final int start_swipe=2131297021;
        public static final int start_swipe_train=2131297545;
        public static final int start_update=2131297687;
        public static final int start_use=2131297473;
        public static final int starting=2131298001;
        public static final int stop_connection=2131296482;
        public static final int style_hint=2131296589;
        public static final int submit_order=2131297853;
        public static final int success=2131297002;
        public static final int sumbit_loading=2131297025;
        public static final int super_agreement=2131296256;
        public static final int super_app_title=2131296257;
        public static final int super_back=2131296258;
        public static final int super_back_camera_not_found=2131296259;
        public static final int super_bank_card=2131296260;
        public static final int super_bank_card_recognition=2131296261;

        public static final int super_camera_permission_grant_denied=2131296262;
        public static final int super_can_not_detect_face=2131296263;
        public static final int super_cancel=2131296264;
        public static final int super_card_manual=2131296265;
        public static final int super_click_upload=2131296266;
        public static final int super_demo=2131296267;
        public static final int super_detect_failed=2131296268;
        public static final int super_detecting=2131296269;
        public static final int super_do_next_time=2131296270;
        public static final int super_error_camera=2131296271;
        public static final int super_exit=2131296272;
        public static final int super_face_auth_pass=2131296273;
        public static final int super_face_blink=2131296274;

        public static final int super_face_fail=2131296275;
        public static final int super_face_init_fail=2131296276;
        public static final int super_face_left=2131296277;
        public static final int super_face_match_fail=2131296278;
        public static final int super_face_right=2131296279;

        public static final int super_face_smile=2131296280;
        public static final int super_focus_on_card=2131296281;
        public static final int super_front=2131296282;
        public static final int super_front_camera_not_found=2131296283;
        public static final int super_hint_id_name=2131296284;
        public static final int super_hint_id_no=2131296285;

        public static final int super_id_back=2131296286;
        public static final int super_id_card=2131296287;
        public static final int super_id_front=2131296288;
        public static final int super_id_scan_front=2131296289;
        public static final int super_invalid_id_name_input=2131296290;
        public static final int super_invalid_id_name_params=2131296291;
        public static final int super_invalid_id_no_input=2131296292;
        public static final int super_invalid_id_no_params=2131296293;
        public static final int super_invalid_id_no_scan=2131296294;
        public static final int super_invalid_input=2131296295;
        public static final int super_label_back=2131296296;
        public static final int super_label_front=2131296297;
        public static final int super_long_time_tip=2131296298;
        public static final int super_next=2131296299;
        public static final int super_ok=2131296300;
        public static final int super_record_again=2131296301;
        public static final int super_record_permission_grant_denied=2131296302;
        public static final int super_rescan=2131296303;
        public static final int super_retry=2131296304;
        public static final int super_scan_back_pls=2131296305;
        public static final int super_scan_bank_card_tip=2131296306;
        public static final int super_scan_front_pls=2131296307;

        public static final int super_scanning=2131296308;
        public static final int super_setting=2131296309;
        public static final int super_shake=2131296310;
        public static final int super_start=2131296311;
        public static final int super_step_0=2131296312;
        public static final int super_step_1=2131296313;
        public static final int super_step_2=2131296314;
        public static final int super_step_3=2131296315;
        public static final int super_take_back=2131296316;
        public static final int super_take_card=2131296317;
        public static final int super_take_front=2131296318;
        public static final int super_text_for_video_proof_error=2131296319;
        public static final int super_tip_back=2131296320;
        public static final int super_tip_blink=2131296321;
        public static final int super_tip_focus=2131296322;

        public static final int super_tip_front=2131296323;
        public static final int super_tip_live=2131296324;
        public static final int super_tip_long_time=2131296325;
        public static final int super_tip_network=2131296326;
        public static final int super_tip_process_0=2131296327;
        public static final int super_tip_process_1=2131296328;
        public static final int super_tip_process_2=2131296329;

        public static final int super_tip_smile=2131296330;

        public static final int super_tip_step_1_failed=2131296331;
        public static final int super_tip_step_1_succeed=2131296332;
        public static final int super_tip_step_2_failed=2131296333;
        public static final int super_tip_step_2_succeed=2131296334;
        public static final int super_tip_step_3_failed=2131296335;
        public static final int super_tip_step_3_succeed=2131296336;
        public static final int super_tip_timeout=2131296337;
        public static final int super_tip_unmatched_id_no=2131296338;
        public static final int super_title_input=2131296339;
        public static final int super_ud_agreement=2131296340;
        public static final int super_upload=2131296341;
        public static final int super_upload_failed=2131296342;
        public static final int super_upload_timeout=2131296343;
        public static final int super_video_pass_percent_low=2131296344;
        public static final int super_video_permission_grant_denied=2131296345;
        public static final int super_video_proof=2131296346;

        public static final int super_video_read_tip=2131296347;
        public static final int super_video_record_later=2131296348;
        public static final int super_write_permission_grant_denied=2131296349;

        public static final int supported_track=2131297917;
        public static final int support_stripe_card=2131297447;
        public static final int support_stripe_chip=2131297449;
        public static final int sweet_tips=2131297099;
        public static final int sweet_tips_1=2131297539;
        public static final int swing_card_title=2131298241;
        public static final int swipe=2131296577;
        public static final int swipe_card=2131297133;
        public static final int swipe_card_collection=2131297285;
        public static final int swipe_input=2131297381;
        public static final int swipe_or_insert=2131296580;
        public static final int swipe_or_insert_card=2131297321;
        public static final int swipe_train=2131297543;
        public static final int swipe_train_cancel=2131297548;
        public static final int swipe_train_detail_tip=2131297553;
        public static final int swipe_train_first_guide=2131297132;
        public static final int swipe_train_guide=2131297550;
        public static final int swipe_train_guide_qpos1=2131297551;
        public static final int swipe_train_pause=2131297549;
        public static final int swipe_train_qpos1_tip=2131297554;
        public static final int swipe_train_result_again_1=2131297559;
        public static final int swipe_train_result_again_2=2131297560;
        public static final int swipe_train_result_again_3=2131297561;
        public static final int swipe_train_result_again_4=2131297562;
        public static final int swipe_train_result_gameover_1=2131297563;
        public static final int swipe_train_result_gameover_2=2131297564;
        public static final int swipe_train_result_gameover_3=2131297565;
        public static final int swipe_train_result_gameover_4=2131297566;
        public static final int swipe_train_result_tip1=2131297555;
        public static final int swipe_train_result_tip2_1=2131297556;
        public static final int swipe_train_result_tip2_2=2131297557;
        public static final int swipe_train_result_tip3=2131297558;
        public static final int swipe_train_tip=2131297544;
        public static final int swipe_trsaccount=2131297418;
        public static final int sysBuzy=2131296850;
        public static final int t0_help_note=2131298187;
        public static final int tag_hint=2131296587;
        public static final int take_photo=2131297149;
        public static final int tap=2131296579;
        public static final int tap_card_again=2131296475;
        public static final int tap_card_detected=2131296456;

        public static final int template_add_btn=2131297723;
        public static final int template_add_title=2131297722;
        public static final int template_title=2131297712;
        public static final int template_title_tv_right_add=2131297713;
        public static final int template_title_tv_right_delete=2131297714;
        public static final int terminal_setting_version=2131296460;
        public static final int termsTitle=2131296963;
        public static final int test_account_login=2131297110;
        public static final int test_to_exp=2131297131;
        public static final int testaccount_not_support_repeal=2131297234;

        public static final int text_cancel=2131298240;
  
        public static final int think_money=2131297369;
        public static final int timeout=2131296545;
        public static final int tip=2131297334;
        public static final int tipEnhanceFail=2131296644;
        public static final int tipEnhanceSuccess=2131296643;
        public static final int tip_colon=2131297318;

        public static final int tip_credit_last_3_days=2131297538;
        public static final int tip_later=2131296962;
        public static final int tip_please_input=2131297144;
        public static final int title_activity_account_info=2131297868;
        public static final int title_activity_buy_device_main=2131298258;
        public static final int title_activity_buydevice=2131298257;
        public static final int title_activity_ca_card=2131298263;
        public static final int title_activity_cashin_help=2131298245;
        public static final int title_activity_certification_infor=2131298267;
        public static final int title_activity_finance_frament=2131298264;
        public static final int title_activity_insurance=2131298250;
        public static final int title_activity_market_dynamics=2131298252;
        public static final int title_activity_micro_shop=2131298265;
        public static final int title_activity_my_interests=2131298259;
        public static final int title_activity_notice=2131297869;
        public static final int title_activity_oder=2131298266;
        public static final int title_activity_real_time_account=2131298260;
        public static final int title_activity_serviceweb=2131298249;
        public static final int title_activity_share=2131298254;
        public static final int title_activity_show_qrcode=2131298268;
        public static final int title_activity_trade_list=2131298068;
        public static final int title_activity_tradedu=2131298247;
        public static final int title_activity_withdraw=2131298069;
        public static final int tlv_list=2131297946;
        public static final int to=2131297667;
        public static final int to_be_paid_money=2131297839;
        public static final int today=2131296995;

        public static final int today_trade_count=2131296649;
        public static final int track_1_length=2131297894;
        public static final int track_1_status=2131296457;
        public static final int track_1_supported=2131297918;
        public static final int track_2_length=2131297895;
        public static final int track_2_status=2131296458;
        public static final int track_2_supported=2131297919;
        public static final int track_3_length=2131297896;
        public static final int track_3_status=2131296459;

        public static final int track_3_supported=2131297920;
        public static final int track_encoding=2131297902;
        public static final int track_ksn=2131297888;
        public static final int trade_amount=2131297277;
        public static final int trade_cancel=2131297304;
        public static final int trade_detail=2131297087;
        public static final int trade_detail_desc2=2131297085;
        public static final int trade_edu=2131298248;
        public static final int trade_error=2131297510;
        public static final int trade_faild=2131297303;
    }
}
