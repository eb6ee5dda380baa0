/*
 * Stand-in for Firebase Instance ID (needs Google Play services and Google's servers, which cannot
 * be had here): getInstanceId() is a completed task whose token is generated once per process.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	private final String token = UUID.randomUUID().toString().replace("-", "");

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	/**
	 * Already complete and never fails, unlike Firebase's server-backed task.
	 */
	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forResult(new InstanceIdResult(token));
	}
}
