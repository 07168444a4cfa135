// Stand-in for Play Games' AchievementsClient (com.google.android.gms.games): keeps the unlocked
// achievements and the steps each one was incremented by; the achievements screen's Intent has
// the action com.google.android.gms.games.VIEW_ACHIEVEMENTS.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private final Set<String> mUnlocked = new HashSet<>();
    private final Map<String, Integer> mSteps = new HashMap<>();

    AchievementsClient() {
    }

    public synchronized void unlock(String id) {
        mUnlocked.add(id);
    }

    public synchronized void increment(String id, int numSteps) {
        mSteps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public synchronized boolean isUnlocked(String id) {
        return mUnlocked.contains(id);
    }

    /** The steps the achievement was incremented by in all. */
    public synchronized int getSteps(String id) {
        return mSteps.getOrDefault(id, 0);
    }
}
