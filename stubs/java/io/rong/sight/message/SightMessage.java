package io.rong.sight.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here: a short video message.
 */
public class SightMessage extends MessageContent {
}
