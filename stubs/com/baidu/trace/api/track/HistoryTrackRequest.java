// Stand-in for the Baidu trace SDK's HistoryTrackRequest: whose track, between which times
// (seconds since the epoch, both included).
package com.baidu.trace.api.track;

public class HistoryTrackRequest {
	private final String entityName;
	private final long startTime;
	private final long endTime;

	public HistoryTrackRequest(String entityName, long startTime, long endTime) {
		this.entityName = entityName;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getEntityName() {
		return entityName;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
