/*
 * Empty abstract base shared by the fullscreen and list player factories.
 */
package com.yixia.videoeditor.player.player.factory;

public abstract class PlayerFactory {
}
