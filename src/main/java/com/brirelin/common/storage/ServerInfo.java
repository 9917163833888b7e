package com.brirelin.common.storage;

/**
 * A statistics server of GameData; nothing in this program reads its fields.
 */
public class ServerInfo {
}
