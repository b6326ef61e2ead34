package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.util.PreferenceStore

/**
 * The logged-in member's own data for the screens that prefill or send it: the base info (name,
 * picture, mobile, wedding date; "my"-"basic_info", null when the server has none), a studio's
 * basic info for role 2 members, and the login token kept since login.
 */
class ContactSelfInfoLoader {

    fun load(f: (BaseInfo?) -> Unit) = WeddingInfoRepository2().getBasicInfo(f)

    fun loadSelfInfo(f: (BaseInfo?) -> Unit) = WeddingInfoRepository2().getBasicInfo(f)

    fun loadBaseInfo(f: (BaseInfo?) -> Unit) = WeddingInfoRepository2().getBasicInfo(f)

    /** The contact request screen's prefill: the mobile and the wedding date. */
    fun loadContactSelf(f: (BaseInfo?) -> Unit) = WeddingInfoRepository2().getBasicInfo(f)

    /** A studio's basic info, by its encoded member id (a role 2 member's own studio). */
    fun loadStudioInfo(targetId: String, f: (StudioInfo) -> Unit) =
        StudioDetailLoader().loadDetail(targetId, f)

    /** The api token the login answer gave (login_data/token); "" when logged out. */
    fun loadToken(f: (String) -> Unit) = f(PreferenceStore.loadSetting("login_data", "token"))
}
