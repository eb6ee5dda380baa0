/*
 * Stand-in for Firebase Cloud Messaging (needs Google Play services and Google's servers, which
 * cannot be had here): subscribeToTopic records the topic and succeeds at once.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	private final Set<String> topics = ConcurrentHashMap.newKeySet();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	/**
	 * Nothing reads this set, whereas Firebase sends the topic to its servers.
	 */
	public Task<Void> subscribeToTopic(String topic) {
		topics.add(topic);
		return Tasks.forResult(null);
	}
}
