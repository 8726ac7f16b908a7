package com.zennorel.news.common.pinned

/**
 * Marker type for rows shown under a header in BasePinnedAdapter.
 */
interface IPinnedContent
