package com.zc.wallet.pay;

public final class R {

    public static final class id {
        public static final int bing_phone_tv               = 2131493426;
        public static final int bleConn                     = 2131494039;
        public static final int blestatus                   = 2131494851;

        public static final int bluetooth_item_name         = 2131494319;
        public static final int bluetooth_pull_refresh_list = 2131493108;
        public static final int both                        = 2131494001;
        public static final int bottom                      = 2131493996;
        public static final int bottom_mask                 = 2131494163;

        public static final int bound_top                   = 2131494038;
        public static final int branchIdTxt                 = 2131494268;
        public static final int branchReLayout              = 2131494269;

        public static final int branchname_tv               = 2131493877;

        public static final int btBound = 2131494040;
        public static final int bt_add                      = 2131494081;
        public static final int bt_add1                     = 2131494731;
        public static final int bt_addtag                   = 2131494700;

        public static final int bt_back                     = 2131494080;
        public static final int bt_checktag                 = 2131494705;
        public static final int bt_cleantag                 = 2131494704;
        public static final int bt_deletealias              = 2131494709;
        public static final int bt_deletetag                = 2131494702;
        public static final int bt_equ_list_add             = 2131494460;
        public static final int bt_erro                     = 2131494423;
        public static final int bt_erro_quite               = 2131494425;
        public static final int bt_getalias                 = 2131494708;
        public static final int bt_getalltag                = 2131494703;
        public static final int bt_getyanzhengma            = 2131494724;
        public static final int bt_getyanzhengma1           = 2131494742;
        public static final int bt_loade_code               = 2131494188;

        public static final int bt_set_default_device       = 2131494775;
        public static final int bt_setalias                 = 2131494707;
        public static final int bt_settag                   = 2131494701;
        public static final int bt_shop_settlement          = 2131494122;
        public static final int bt_submission               = 2131494056;
        public static final int bt_sure                     = 2131494725;
        public static final int btaudio_device              = 2131494278;
        public static final int btblue_device               = 2131494279;
        public static final int btn                         = 2131493277;
        public static final int btn0                        = 2131494170;
        public static final int btn00                       = 2131494526;
        public static final int btn1                        = 2131494494;
        public static final int btn2                        = 2131494495;
        public static final int btn3                        = 2131494496;
        public static final int btn4                        = 2131494498;
        public static final int btn5                        = 2131494499;
        public static final int btn6                        = 2131494500;
        public static final int btn7                        = 2131494502;
        public static final int btn8                        = 2131494503;
        public static final int btn9                        = 2131494504;
        public static final int btnDel                      = 2131494634;

        public static final int btn_account_withdraw_confirm= 2131494035;

        public static final int btn_add                     = 2131493058;
        public static final int btn_add_addr                = 2131493041;
        public static final int btn_add_address = 2131494478;
        public static final int btn_add_address_comfirm     = 2131494484;

        public static final int btn_adddev                  = 2131494466;
        public static final int btn_amount_left_ice         = 2131492947;
        public static final int btn_appDown                 = 2131494609;
        public static final int btn_auth_pass               = 2131494828;

        public static final int btn_back                    = 2131494009;
        public static final int btn_bca_back                = 2131494019;
        public static final int btn_bca_back_front          = 2131494020;
        public static final int btn_bca_front               = 2131494022;
        public static final int btn_bca_next                = 2131494023;

        public static final int btn_bound                   = 2131494322;
        public static final int btn_call                    = 2131493696;
        public static final int btn_cancel                  = 2131493307;
        public static final int btn_check                   = 2131493385;
        public static final int btn_check_next              = 2131494591;
        public static final int btn_commit                  = 2131493254;
        public static final int btn_confirm_receive         = 2131493302;

        public static final int btn_del                     = 2131494497;

        public static final int btn_device                  = 2131493493;
        public static final int btn_enter                   = 2131493389;
        public static final int btn_equ_buy                 = 2131494471;
        public static final int btn_equ_goback              = 2131494464;
        public static final int btn_equ_set                 = 2131494470;
        public static final int btn_gesture                 = 2131493494;
        public static final int btn_getconfirmation         = 2131494769;
        public static final int btn_go                      = 2131493476;
        public static final int btn_go_back                 = 2131493690;
        public static final int btn_hold_bca_front          = 2131494021;

        public static final int btn_init                    = 2131493384;
        public static final int btn_invite                  = 2131493495;
        public static final int btn_kuaijie                 = 2131494509;
        public static final int btn_kuaijie1                = 2131494511;
        public static final int btn_login                   = 2131494100;
        public static final int btn_login_login             = 2131494657;
        public static final int btn_mobile_verify_getverify = 2131494663;
        public static final int btn_mobile_verify_next_step = 2131494666;
        public static final int btn_my_account_withdraw     = 2131494415;
        public static final int btn_my_fee_withdraw         = 2131494416;

        public static final int btn_next                    = 2131493196;
        public static final int btn_ok                      = 2131493380;

        public static final int btn_oo                      = 2131494525;
        public static final int btn_order                   = 2131493492;
        public static final int btn_order_next              = 2131494143;
        public static final int btn_out_cash                = 2131492972;
        public static final int btn_pass_guard_cancel       = 2131493316;
        public static final int btn_pass_guard_ok           = 2131493317;
        public static final int btn_pay                     = 2131493265;
        public static final int btn_pay_by_card_confirm_pay = 2131494680;

        public static final int btn_point                   = 2131494506;
        public static final int btn_register_confirm        = 2131494766;
        public static final int btn_reset                   = 2131493386;
        public static final int btn_result_cash_out         = 2131493319;
        public static final int btn_result_rescan           = 2131494334;
        public static final int btn_result_sendqrcode       = 2131494333;
        public static final int btn_retry_pop               = 2131494669;
        public static final int btn_saoma                   = 2131494512;
        public static final int btn_saoma1                  = 2131494514;
        public static final int btn_send                    = 2131493474;
        public static final int btn_send_msg                = 2131493303;

        public static final int btn_show_msg_cacel          = 2131494788;

        public static final int btn_show_msg_confirm        = 2131494787;
        public static final int btn_shuaka                  = 2131494515;
        public static final int btn_shuaka1                 = 2131494517;
        public static final int btn_sign_finish             = 2131494791;
        public static final int btn_sign_reset              = 2131494790;
        public static final int btn_submit                  = 2131493206;
        public static final int btn_success                 = 2131494872;
        public static final int btn_sure                    = 2131493335;
        public static final int btn_surepay                 = 2131494527;
        public static final int btn_swingble_back           = 2131494845;
        public static final int btn_type_back               = 2131494435;
        public static final int btn_update_addr             = 2131493063;
        public static final int btn_upload_sign_clear       = 2131494884;
        public static final int btn_upload_sign_ok          = 2131494885;
        public static final int btn_url                     = 2131494659;
        public static final int btn_wd                      = 2131494231;
        public static final int btn_wd_calfee               = 2131494032;
        public static final int btn_weixin                  = 2131494501;
        public static final int btn_withdraw_cash           = 2131493029;
        public static final int btn_zhifubao                = 2131494505;
        public static final int bu_setTime                  = 2131494713;
        public static final int business_account_name_et    = 2131493075;
        public static final int business_address_et         = 2131493969;
        public static final int business_name               = 2131493154;
        public static final int business_recrod             = 2131493341;
        public static final int business_result             = 2131493161;
        public static final int businessdeal_read_card_layout=2131493156;
        public static final int button1                     = 2131493126;
        public static final int button10                    = 2131494205;
        public static final int button11                    = 2131494206;
        public static final int button12                    = 2131494207;
        public static final int button13                    = 2131494208;
        public static final int button14                    = 2131494209;
        public static final int button15                    = 2131494210;
        public static final int button16                    = 2131494211;
        public static final int button17                    = 2131494212;
        public static final int button18                    = 2131494213;
        public static final int button19                    = 2131494214;
        public static final int button1button1              = 2131494868;
        public static final int button2                     = 2131493127;
        public static final int button20                    = 2131494215;
        public static final int button3                     = 2131493125;
        public static final int button4                     = 2131494199;
        public static final int button5                     = 2131494200;
        public static final int button6                     = 2131494201;
        public static final int button7                     = 2131494202;
        public static final int button8                     = 2131494203;
        public static final int button9                     = 2131494204;
        public static final int buttons_container           = 2131494348;
        public static final int buy_offer_btn               = 2131493190;
        public static final int buy_offer_gridview          = 2131493179;

        public static final int buydevicecontainer          = 2131494044;
        public static final int bypassButton                = 2131494682;
        public static final int ca_card_lv                  = 2131494167;
        public static final int cancelButton                = 2131494286;
        public static final int cancel_btn                  = 2131494395;
        public static final int capture_containter          = 2131494158;
        public static final int capture_crop_layout         = 2131494161;
        public static final int capture_preview             = 2131494159;
        public static final int capture_scan_line           = 2131494162;

        public static final int card_id_card                = 2131494051;

        public static final int card_name                   = 2131494050;
        public static final int card_no                     = 2131493167;
        public static final int card_number                 = 2131494048;
        public static final int cash_bank_pwd_edit          = 2131494297;
        public static final int cash_out_et_amt             = 2131492966;
        public static final int cash_out_tv_bank_name       = 2131492958;
        public static final int cash_out_tv_fast            = 2131492963;
        public static final int cash_out_tv_nromal          = 2131492964;
        public static final int cashbackAmountEditText      = 2131494283;
        public static final int cashin_account_text         = 2131494356;
        public static final int cashin_amount_edit          = 2131494493;
        public static final int cashin_bank_name_text       = 2131494357;
        public static final int cashin_ble_account_text     = 2131494849;
        public static final int cashin_ble_content_hint_text= 2131494848;
        public static final int cashin_ble_content_img      = 2131494853;
        public static final int cashin_ble_content_text     = 2131494852;
        public static final int cashin_ble_show_msg_text    = 2131494850;
        public static final int cashin_ble_step_two_layout  = 2131494847;
        public static final int cashin_card_no_text         = 2131494295;
        public static final int cashin_card_num_text        = 2131494358;
        public static final int cashin_confirm_btn          = 2131494347;

        public static final int cashin_content_hint_text    = 2131494355;

        public static final int cashin_content_img          = 2131494338;
        public static final int cashin_content_text         = 2131494359;

        public static final int cashin_name                 = 2131494343;

        public static final int cashin_pay_amt_text         = 2131494344;
        public static final int cashin_pay_rate_text        = 2131494345;

        public static final int cashin_show_msg_text        = 2131494337;
        public static final int cashin_step_two_layout      = 2131494336;
        public static final int cashin_tips                 = 2131494524;
        public static final int cb_friday                   = 2131494780;
        public static final int cb_monday                   = 2131494776;
        public static final int cb_msg_push_on_off          = 2131493660;
        public static final int cb_my_bank_card_add_agree   = 2131494664;
        public static final int cb_shop_pifa                = 2131494119;
        public static final int cb_saturday                 = 2131494781;
        public static final int cb_sunday                   = 2131494782;
        public static final int cb_thursday                 = 2131494779;
        public static final int cb_tuesday                  = 2131494777;
        public static final int cb_wednesday                = 2131494778;
        public static final int center                      = 2131493997;
        public static final int cer_bankcard_layout         = 2131494067;
        public static final int cer_bankcard_modify_layout  = 2131494069;

        public static final int cer_bankcardnum_modify_text = 2131494070;
        public static final int cer_bankcardnum_text        = 2131494068;
        public static final int cer_contact_layout          = 2131494065;
        public static final int cer_contact_text            = 2131494066;
        public static final int cer_contact_text1           = 2131494542;

        public static final int cer_image_back              = 2131494060;
        public static final int cer_iv_refresh              = 2131494061;
        public static final int cer_tv_uaccount             = 2131494064;
        public static final int cer_tv_uname                = 2131494063;
        public static final int certified_status            = 2131494598;

        public static final int checkBox1                   = 2131494463;

        public static final int checkCardButton             = 2131494312;
        public static final int check_by_email              = 2131493966;
        public static final int check_by_phone              = 2131493967;
        public static final int check_version_btn           = 2131493468;
        public static final int checkbox                    = 2131492902;
        public static final int cityIdTxt                   = 2131494261;
        public static final int city_choose_panel           = 2131494361;
        public static final int clear_btn                   = 2131493176;
        public static final int clear_button                = 2131494353;
        public static final int collect_money               = 2131493585;

        public static final int collection_iv1              = 2131493520;

        public static final int collection_iv2              = 2131493522;
        public static final int collection_iv3              = 2131493526;
        public static final int collection_iv4              = 2131493530;
        public static final int collection_iv5              = 2131493528;
        public static final int collection_iv9              = 2131493538;
        public static final int common_constact             = 2131493230;
        public static final int common_dialogprogress       = 2131494374;
        public static final int common_title_back           = 2131494376;
        public static final int common_title_more           = 2131494379;
        public static final int common_title_more_layout    = 2131494378;
        public static final int common_title_name           = 2131494380;
        public static final int common_title_tv_btnback_des = 2131494377;
        public static final int commonquestions             = 2131493811;
        public static final int confirmButton               = 2131494281;
        public static final int confirm_btn                 = 2131494396;
        public static final int connect_blue_listview       = 2131494042;

        public static final int constact_all                = 2131493232;
        public static final int constact_group              = 2131493231;
        public static final int contact_customer_service    = 2131493812;
        public static final int content                     = 2131493308;
        public static final int content_textview            = 2131493119;
        public static final int content_view                = 2131494078;
        public static final int contents_supplement_text_view= 2131494331;

        public static final int contents_text_view          = 2131494330;
        public static final int country_lvcountry           = 2131494301;
        public static final int coupons_iv                  = 2131493532;
        public static final int crruent_integral            = 2131493181;
        public static final int cube                        = 2131493976;
        public static final int cubein                      = 2131493983;
        public static final int cubeout                     = 2131493984;
        public static final int custom_dialog_ll            = 2131494384;
        public static final int custom_text                 = 2131493186;
        public static final int cycleview_main              = 2131494533;
        public static final int dae                         = 2131494095;

        public static final int dae_shouyi                  = 2131494182;
        public static final int dae_show                    = 2131494242;
        public static final int daikuan                     = 2131494574;
        public static final int deal_business_btn           = 2131493143;
        public static final int deal_detail_amt_key         = 2131494400;
        public static final int deal_detail_amt_value       = 2131494401;
        public static final int deal_detail_explain_key     = 2131494402;
        public static final int deal_detail_explain_value   = 2131494403;
        public static final int declinedButton              = 2131494757;
        public static final int decode                      = 2131492868;

        public static final int decode_failed               = 2131492869;

        public static final int decode_succeeded            = 2131492870;
        public static final int decor_content_parent        = 2131492908;
        public static final int def                         = 2131493977;
        public static final int default_activity_button     = 2131492897;
        public static final int delete                      = 2131494734;
        public static final int delete_card                 = 2131494599;

        public static final int delete_cards                = 2131493018;
        public static final int depthPage                   = 2131493978;
        public static final int detecting_now               = 2131494820;
        public static final int device_address              = 2131494601;
        public static final int device_bind                 = 2131493233;
        public static final int device_ble_address          = 2131494646;
        public static final int device_ble_chkbox           = 2131494647;
        public static final int device_ble_name             = 2131494645;

        public static final int device_buy                  = 2131493234;
        public static final int device_ignore               = 2131493235;
        public static final int device_name                 = 2131494600;
        public static final int device_status               = 2131493157;
        public static final int device_swingble_list        = 2131494854;
        public static final int deviceorder_tv_orderno      = 2131493273;
        public static final int deviceorder_tv_price        = 2131493272;
        public static final int deviceorder_tv_status       = 2131493274;
        public static final int deviceorder_tv_title        = 2131493271;
        public static final int dialog                      = 2131494302;
        public static final int dialog_addbankcard          = 2131494735;
        public static final int dialog_cancel               = 2131494736;
        public static final int dialog_generic_btn_button1  = 2131494371;
        public static final int dialog_generic_btn_button2  = 2131494372;
        public static final int dialog_generic_btn_button3  = 2131494373;
        public static final int dialog_generic_htv_message  = 2131494369;
        public static final int dialog_generic_htv_title    = 2131494367;
        public static final int dialog_generic_layout_bottom= 2131494370;
        public static final int dialog_generic_layout_content=2131494368;
        public static final int dialog_generic_layout_root  = 2131494364;
        public static final int dialog_generic_layout_title = 2131494366;
        public static final int dialog_generic_layout_top   = 2131494365;
        public static final int dialog_msg                  = 2131493329;
        public static final int dialog_progressbar          = 2131494385;
        public static final int dialog_revise_cancel        = 2131494746;
        public static final int dialog_revise_sure          = 2131494747;

        public static final int dialog_root                 = 2131493326;
        public static final int dialog_sure                 = 2131494737;
        public static final int dialog_title                = 2131494387;
        public static final int dialog_xx                   = 2131493972;
        public static final int disabled                    = 2131494002;
        public static final int divider                     = 2131493028;
        public static final int dot                         = 2131493390;
        public static final int down_progress               = 2131493331;
        public static final int drawView                    = 2131493878;
        public static final int dzm_webView                 = 2131494221;
        public static final int ed_ip                       = 2131494658;
        public static final int editTxtID                   = 2131494586;
        public static final int edit_query                  = 2131492912;

        public static final int emailBar                    = 2131493428;
        public static final int email_ed                    = 2131493806;
        public static final int emial_check_title           = 2131493797;
        public static final int empty                       = 2131493219;
        public static final int emptyText                   = 2131493278;
        public static final int empty_list                  = 2131494166;
        public static final int empty_notice                = 2131494134;
        public static final int encode_failed               = 2131492879;
        public static final int encode_succeeded            = 2131492880;
        public static final int end_time                    = 2131494784;
        public static final int ensuere_pwd_ed = 2131493442;
        public static final int ensure_pwd_tv = 2131493441;
        public static final int enter_ad = 2131493124;
        public static final int enter_money_et              = 2131493137;
        public static final int equ_add_confirm_btn         = 2131494434;
        public static final int equ_add_ksn_text            = 2131494433;
        public static final int equ_all_listview            = 2131494469;
        public static final int equ_back_btn                = 2131494456;
        public static final int equ_choose_confirm_btn      = 2131494450;
        public static final int equ_confirm_btn             = 2131494449;
        public static final int equ_default_list_item_ksn   = 2131494458;
        public static final int equ_default_listview        = 2131494467;
        public static final int equ_list_item_ksn = 2131494462;
        public static final int equ_list_top                = 2131494459;
        public static final int equ_man_current_text        = 2131494315;
        public static final int equ_man_listview            = 2131494317;
        public static final int equ_man_progressbar = 2131494316;
        public static final int equ_man_stop_search_btn     = 2131494318;
        public static final int equ_refresh_progressbar     = 2131494468;
        public static final int equ_type_go_btn             = 2131494457;
        public static final int equlistment_title_name      = 2131494465;
        public static final int equtype_title_name          = 2131494436;
        public static final int et                          = 2131494082;
        public static final int et_account_withdraw_explain = 2131494033;
        public static final int et_account_withdraw_money   = 2131494030;
        public static final int et_account_withdraw_name    = 2131494029;
        public static final int et_account_withdraw_pay_pwd = 2131494034;
        public static final int et_addr_addname             = 2131494481;
        public static final int et_addr_addphone            = 2131494482;
        public static final int et_addr_address = 2131494483;
        public static final int et_alias                    = 2131494706;
        public static final int et_bankcard                 = 2131494719;
        public static final int et_card = 2131493687;
        public static final int et_cardthree = 2131494721;
        public static final int et_code = 2131493194;

        public static final int et_confirm_code             = 2131494768;
        public static final int et_cradNo                   = 2131494260;
        public static final int et_detail_addr              = 2131493038;
        public static final int et_dialog                   = 2131494394;
        public static final int et_email                    = 2131494590;
        public static final int et_fourshow                 = 2131494745;
        public static final int et_friend_phoneno           = 2131493262;
        public static final int et_game_sort_filter_edit    = 2131494300;
        public static final int et_id = 2131493686;
        public static final int et_ksn = 2131494452;
        public static final int et_login_pwd                = 2131494098;
        public static final int et_login_user_name  = 2131494653;
        public static final int et_login_user_pwd = 2131494654;
        public static final int et_login_username = 2131494097;
        public static final int et_mobile_verify_phone      = 2131494661;
        public static final int et_mobile_verify_phoneverify= 2131494662;
        public static final int et_name = 2131493685;
        public static final int et_num = 2131493246;
        public static final int et_oldcradNo                = 2131494259;

        public static final int et_payPassword              = 2131494588;
        public static final int et_phonenum = 2131493222;
        public static final int et_pw1 = 2131494474;
        public static final int et_pw2 = 2131494475;
        public static final int et_pwd = 2131493205;
        public static final int et_receive_people           = 2131493039;
        public static final int et_receive_phoneno          = 2131493040;
        public static final int et_register_user_pwd        = 2131494764;
        public static final int et_register_user_pwd_again  = 2131494765;
        public static final int et_remark = 2131492970;
        public static final int et_search = 2131493379;
        public static final int et_shop_final_price         = 2131494120;
        public static final int et_tag = 2131494699;
        public static final int et_threeshow                = 2131494744;
        public static final int et_timefour = 2131494722;
        public static final int et_username                 = 2131494767;
        public static final int et_wd_amount                = 2131494229;
        public static final int et_wd_bankcard              = 2131494230;
        public static final int et_yanzhengma               = 2131494723;
        public static final int et_yanzhengma1              = 2131494741;
        public static final int et_zip_code                 = 2131493268;
        public static final int expand_activities_button    = 2131492895;
        public static final int expand_treeview             = 2131492979;
        public static final int expand_treeview_refresh_view= 2131492978;
        public static final int expanded_menu               = 2131492901;
        public static final int failButton                  = 2131494888;
        public static final int fankui                      = 2131494088;
        public static final int fee                         = 2131493142;
        public static final int feedback                    = 2131493813;
        public static final int feedback_ed                 = 2131493867;
        public static final int feishua_rl_ad               = 2131493514;
        public static final int feishua_tv_balance          = 2131493569;
        public static final int feishua_tv_balance_title    = 2131493568;
        public static final int feishua_tv_crash            = 2131493575;
        public static final int feishua_tv_crash_title      = 2131493574;
        public static final int feishua_tv_earings          = 2131493572;
        public static final int feishua_tv_earings_title    = 2131493571;
        public static final int feishua_yue                 = 2131493524;
        public static final int fenx_text                   = 2131494218;
        public static final int fenxiang                    = 2131494225;
        public static final int fileName                    = 2131493330;
        public static final int first_step                  = 2131493393;

        public static final int fl_content = 2131493450;
        public static final int fl_inner                    = 2131493706;
        public static final int fl_root                     = 2131494610;
        public static final int flip                         = 2131494008;
        public static final int fliphorizontal              = 2131493985;
        public static final int flipvertical                = 2131493986;

        public static final int format_text_view            = 2131494325;
        public static final int frame_content               = 2131494856;
        public static final int friend = 2131494426;
        public static final int fullWebView                 = 2131494632;

        public static final int function_cash_in            = 2131494592;
        public static final int fuwu_book_cb               = 2131493016;
        public static final int gallery_photo               = 2131493462;
        public static final int gesture_iv                  = 2131493458;
        public static final int gesture_iv_switch           = 2131493447;

    }
}
