package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here: the content of a message (text, video, card, ...).
 */
public abstract class MessageContent {
}
