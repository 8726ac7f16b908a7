package com.zennorel.news.common

/**
 * Reply of HapiServices.getInitConfig; no field of it is read.
 */
class QLYConfig
