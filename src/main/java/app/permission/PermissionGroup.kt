/*
 * Sorts Android runtime permissions into named groups, each carrying a string resource for its
 * title. It turns a list of permission names into the distinct titles of the groups they belong
 * to. The companion flattens every constant into one permission-to-title map. That map is built
 * lazily once and shared by all later calls to getGroupTitles.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.dalnoza.kommon.R

/**
 * 权限分组
 */
@RequiresApi(Build.VERSION_CODES.M)
enum class PermissionGroup(@StringRes val titleRes: Int, vararg val permissions: String) {
    CALENDAR(R.string.permission_group_calendar,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
    CAMERA(R.string.permission_group_camera, Manifest.permission.CAMERA),
    CONTACTS(R.string.permission_group_contacts, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
    LOCATION(R.string.permission_group_location, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION),
    MICROPHONE(R.string.permission_group_microphone, Manifest.permission.RECORD_AUDIO),
    PHONE(R.string.permission_group_phone, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL,
            Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS),
    SENSORS(R.string.permission_group_sensors, Manifest.permission.BODY_SENSORS),
    SMS(R.string.permission_group_sms, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS),
    STORAGE(R.string.permission_group_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    companion object {
        /**
         * Built on first access and kept for the rest of the process; entries follow enum
         * declaration order, then each group's own permission order.
         */
        private val groupMap: Map<String, Int> by lazy { buildPermissionMap() }

        private fun buildPermissionMap(): LinkedHashMap<String, Int> {
            val groupMap = LinkedHashMap<String, Int>()
            for (group in enumValues<PermissionGroup>()) {
                for (permission in group.permissions) {
                    // A permission listed under two groups would map to the later group's title,
                    // since each put overwrites the earlier entry.
                    groupMap[permission] = group.titleRes
                }
            }
            return groupMap
        }

        /**
         * Titles come out in the order their groups are first reached. For READ_CALENDAR,
         * WRITE_CALENDAR, CAMERA the result is the calendar title, then the camera title.
         */
        @JvmStatic
        fun getGroupTitles(context: Context, vararg permissions: String)
                : List<String> {
            val groupTitle = mutableListOf<String>()
            for (permission: String in permissions) {
                val resId = groupMap[permission]
                // Permissions that belong to no group are skipped, so an input with no known
                // permission yields an empty list.
                if (resId != null) {
                    context.getString(resId).run {
                        // Empty titles are dropped, and the contains check keeps each title once
                        // when several permissions share a group.
                        if (isNotEmpty() && !groupTitle.contains(this)) {
                            groupTitle.add(this)
                        }
                    }
                }
            }
            return groupTitle
        }

    }
}
