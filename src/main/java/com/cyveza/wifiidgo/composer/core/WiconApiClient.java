package com.cyveza.wifiidgo.composer.core;

/**
 * Client of the Wicon API (UtilsApi.getWiconClient). Only the class that MainPresenter builds is
 * here; its uploads are called only by AlarmService, which is out of the build.
 */
public class WiconApiClient {
}
