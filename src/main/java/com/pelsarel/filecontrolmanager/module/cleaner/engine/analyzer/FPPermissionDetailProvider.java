/*
 * Maps a fixed set of permission name strings to string resources for title, description and
 * summary, a numeric risk index and a sensitivity level. It turns an entry into a
 * CacheAnalyzer.PermissionDetail whose text is resolved from the application's resources. The
 * table is filled once in the constructor and only read afterwards, and getInstance hands out one
 * lazily built shared instance. getDetail maps the risk index to a drawable and the level to a
 * label string at call time, and getPermissionNames exposes the keys as a copy.
 */
package com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FPPermissionDetailProvider {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully populated instance
     * to other threads.
     */
    private static volatile FPPermissionDetailProvider instance;
    /**
     * Keyed by the full permission string and written only during construction, so later lookups
     * need no locking.
     */
    private final HashMap<String, PermissionSpec> permissionDetails = new HashMap<>();

    public enum SensitiveLevel {
        DANGEROUS, SIGNATURE, NORMAL
    }

    private static class PermissionSpec {
        public int titleRes;
        public int descriptionRes;
        public int summaryRes;
        /**
         * Risk index from 1 to 5, used both to pick an icon and as PermissionDetail.level.
         */
        public int iconIndex;
        public SensitiveLevel sensitivity;

        public PermissionSpec(int titleRes, int descriptionRes, int summaryRes, int iconIndex, SensitiveLevel sensitivity) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.summaryRes = summaryRes;
            this.iconIndex = iconIndex;
            this.sensitivity = sensitivity;
        }
    }

    /**
     * Package-private rather than private, so classes in this package can build separate instances
     * besides the shared one.
     */
    FPPermissionDetailProvider() {
        populateDetails();
    }


    /**
     * Index 5, and any value outside 1 to 4, falls to the default drawable; CALL_PHONE, stored
     * with 5, gets x5.
     */
    private int riskIconRes(int iconIndex) {
        return switch (iconIndex) {
            case 1 -> R.drawable.x2;
            case 2 -> R.drawable.x6;
            case 3 -> R.drawable.x3;
            case 4 -> R.drawable.x4;
            default -> R.drawable.x5;
        };
    }

    /**
     * Maps each level to its label string resource, with NORMAL served by the default branch.
     */
    private int levelTextRes(SensitiveLevel level) {
        return switch (level) {
            case SIGNATURE -> R.string.permission_level_signature;
            case DANGEROUS -> R.string.permission_level_dangerous;
            default -> R.string.permission_level_normal;
        };
    }

    /**
     * Resolved anew on each call rather than cached, so FMApplication.getInstance() must be
     * non-null whenever getDetail runs.
     */
    private String resolveString(int resId) {
        return FMApplication.getInstance().getResources().getString(resId);
    }

    /**
     * Each entry gives the title, description and summary resources in that order, then the risk
     * index and the level. put replaces on a repeated key, so a later entry for the same
     * permission name would silently win.
     */
    private void populateDetails() {
        permissionDetails.put("android.permission.READ_CONTACTS", new PermissionSpec(R.string.d_, R.string.d9, R.string.d8, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.CALL_PHONE", new PermissionSpec(R.string.cd, R.string.cc, R.string.cb, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.GET_ACCOUNTS", new PermissionSpec(R.string.cv, R.string.cu, R.string.ct, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.READ_SMS", new PermissionSpec(R.string.df, R.string.de, R.string.dd, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.FLASHLIGHT", new PermissionSpec(R.string.cs, R.string.cr, R.string.cq, 1, SensitiveLevel.NORMAL));
        permissionDetails.put("android.permission.WRITE_CALENDAR", new PermissionSpec(R.string.e9, R.string.e8, R.string.e7, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.BLUETOOTH_ADMIN", new PermissionSpec(R.string.c8, R.string.c7, R.string.c6, 1, SensitiveLevel.NORMAL));
        permissionDetails.put("android.permission.BODY_SENSORS", new PermissionSpec(R.string.ca, R.string.c_, R.string.c9, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.SYSTEM_ALERT_WINDOW", new PermissionSpec(R.string.e0, R.string.dz, R.string.dy, 3, SensitiveLevel.SIGNATURE));
        permissionDetails.put("android.permission.READ_CALENDAR", new PermissionSpec(R.string.d4, R.string.d3, R.string.d2, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.RECEIVE_BOOT_COMPLETED", new PermissionSpec(R.string.di, R.string.dh, R.string.dg, 2, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.NFC", new PermissionSpec(R.string.cy, R.string.cx, R.string.cw, 1, SensitiveLevel.NORMAL));
        permissionDetails.put("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionSpec(R.string.eh, R.string.eg, R.string.ef, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.ACCESS_FINE_LOCATION", new PermissionSpec(R.string.c5, R.string.c4, R.string.c3, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("com.android.voicemail.permission.ADD_VOICEMAIL", new PermissionSpec(R.string.jk, R.string.jj, R.string.ji, 3, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.ACCESS_COARSE_LOCATION", new PermissionSpec(R.string.c2, R.string.c1, R.string.c0, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.PROCESS_OUTGOING_CALLS", new PermissionSpec(R.string.d1, R.string.d0, R.string.cz, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.WRITE_CONTACTS", new PermissionSpec(R.string.ee, R.string.ed, R.string.ec, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.RECEIVE_SMS", new PermissionSpec(R.string.permission_receive_sms_title, R.string.dn, R.string.dm, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.SEND_SMS", new PermissionSpec(R.string.dx, R.string.dw, R.string.dv, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.USE_SIP", new PermissionSpec(R.string.e3, R.string.e2, R.string.e1, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.RECEIVE_WAP_PUSH", new PermissionSpec(R.string.dr, R.string.dq, R.string.dp, 3, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.WRITE_CALL_LOG", new PermissionSpec(R.string.eb, R.string.ea, R.string.e_, 5, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.CHANGE_WIFI_MULTICAST_STATE", new PermissionSpec(R.string.cm, R.string.cl, R.string.ck, 1, SensitiveLevel.NORMAL));
        permissionDetails.put("android.permission.VIBRATE", new PermissionSpec(R.string.e6, R.string.e5, R.string.e4, 1, SensitiveLevel.NORMAL));
        permissionDetails.put("android.permission.RECEIVE_MMS", new PermissionSpec(R.string.dl, R.string.dk, R.string.dj, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.RECORD_AUDIO", new PermissionSpec(R.string.du, R.string.dt, R.string.ds, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.CHANGE_WIFI_STATE", new PermissionSpec(R.string.cp, R.string.co, R.string.cn, 1, SensitiveLevel.NORMAL));
        permissionDetails.put("android.permission.READ_CALL_LOG", new PermissionSpec(R.string.d7, R.string.d6, R.string.d5, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.CHANGE_NETWORK_STATE", new PermissionSpec(R.string.cj, R.string.ci, R.string.ch, 1, SensitiveLevel.SIGNATURE));
        permissionDetails.put("android.permission.CAMERA", new PermissionSpec(R.string.cg, R.string.cf, R.string.ce, 4, SensitiveLevel.DANGEROUS));
        permissionDetails.put("android.permission.READ_PHONE_STATE", new PermissionSpec(R.string.dc, R.string.db, R.string.da, 4, SensitiveLevel.DANGEROUS));
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from building two instances.
     */
    public static FPPermissionDetailProvider getInstance() {
        if (instance == null) {
            synchronized (FPPermissionDetailProvider.class) {
                if (instance == null) {
                    instance = new FPPermissionDetailProvider();
                }
            }
        }
        return instance;
    }

    /**
     * An unknown or null name still returns a new PermissionDetail, with iconRes and level at 0
     * and every string null, so callers must test a field rather than the return value.
     */
    public CacheAnalyzer.PermissionDetail getDetail(String permissionName) {
        CacheAnalyzer.PermissionDetail detail = new CacheAnalyzer.PermissionDetail();
        PermissionSpec spec = this.permissionDetails.get(permissionName);
        if (spec != null) {
            detail.iconRes = riskIconRes(spec.iconIndex);
            // level copies the risk index, not the sensitivity; CAMERA, for example, gets level 4
            // with the dangerous label.
            detail.level = spec.iconIndex;
            detail.levelText = resolveString(levelTextRes(spec.sensitivity));
            detail.description = resolveString(spec.descriptionRes);
            detail.summary = resolveString(spec.summaryRes);
            detail.title = resolveString(spec.titleRes);
        }
        return detail;
    }

    public Set<String> getPermissionNames() {
        // Copying the key set means callers cannot remove entries from the shared table through
        // the returned set.
        return new HashSet<>(this.permissionDetails.keySet());
    }
}
