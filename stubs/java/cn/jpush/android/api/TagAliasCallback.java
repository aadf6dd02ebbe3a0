package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push service's client API (cn.jpush.android.api): the result of setAlias,
 * code 0 meaning success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
