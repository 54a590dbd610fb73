/*
 * Removes unusable feeds and media entries from a list in place, judging each MetaDataBean entry
 * by its type string against FeedTypeConstants and by whether its picture or play-url fields are
 * non-empty. Both methods walk the feeds, and each feed's meta_data, by index. They step the index
 * back after every removal, so the element that shifts into the freed slot is checked too, and
 * both lists must support remove(int). removeInvalidFeeds keeps image and video entries, while
 * removeInvalidVideos drops every image entry.
 */
package com.yixia.utils;

import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;

import java.util.List;

public class FeedFilterUtils {


    /**
     * 过滤无效图片和视频接口
     *
     */
    public static void removeInvalidFeeds(List<? extends FeedBean> list) {

        // Edits the list and each feed's meta_data in place; list must not be null. A feed is
        // removed when it is null or has no meta_data. An image entry is dropped when webp,
        // interlace and l are all empty. A video entry is dropped when m and n are both empty.
        // Entries of any other type are dropped too. The feed is also removed when no valid entry
        // is left.
        if (list.size() <= 0) {
            return;
        }
        // Every branch below reassigns isRight for each entry, so a value left over from an
        // earlier feed never decides a later entry here.
        boolean isRight = true;
        for (int i = 0; i < list.size(); i++) {
            // 过滤无效数据
            if (list.size() > i) {
                if (list.get(i) == null || list.get(i).getMeta_data() == null || list.get(i).getMeta_data().size() <= 0) {
                    isRight = false;
                } else {
                    for (int j = 0; j < list.get(i).getMeta_data().size(); j++) {

                        // Entries are cast to MetaDataBean and their type is compared with equals
                        // against the shared constants.
                        if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getType().equals(FeedTypeConstants.IMAGE_TYPE)) {
                            if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getPics() != null
                                    && (StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPics().getWebp())
                                    || StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPics().getInterlace())
                                    || StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPics().getL()))) {
                                isRight = true;
                            } else {
                                isRight = false;
                            }
                        } else if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getType().equals(FeedTypeConstants.VIDEO_TYPE)) {
                            if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getPlay_urls() != null
                                    && (StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPlay_urls().getM())
                                    || StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPlay_urls().getN()))) {
                                isRight = true;

                            } else {
                                isRight = false;
                            }
                        } else {
                            isRight = false;
                        }
                        // 过滤无效meta_data
                        if (!isRight) {
                            // remove(j) shifts later entries down one slot, and stepping j back
                            // makes the loop's j++ land on the same index again. For [bad, good]
                            // the bad entry is removed, j goes to -1 then 0, and the good entry is
                            // checked.
                            list.get(i).getMeta_data().remove(j);
                            j -= 1;
                        }
                    }
                }

            }
            // Checked after the entry filtering so that a feed whose entries were all removed is
            // dropped as well, along with null feeds; i is stepped back for the same reason as j.
            if (list.get(i) == null || list.get(i).getMeta_data() == null || list.get(i).getMeta_data().size() <= 0) {
                list.remove(i);
                i -= 1;
            }
        }

    }


    /**
     * 过滤无效视频接口
     *
     */
    public static void removeInvalidVideos(List<FeedBean> list) {

        // Same index walk as removeInvalidFeeds, but a video entry is kept only with a non-empty m
        // or n play URL, and an image entry is always removed.
        if (list.size() <= 0) {
            return;
        }
        boolean isRight = true;
        for (int i = 0; i < list.size(); i++) {
            // 过滤无效数据
            if (list.size() > i) {
                if (list.get(i) == null || list.get(i).getMeta_data() == null || list.get(i).getMeta_data().size() <= 0) {
                    isRight = false;
                } else {
                    // 其他类型的meta_data沿用前一条的判断结果
                    isRight = false;
                    // Starting each feed at false means a leading entry of another type is
                    // removed.
                    for (int j = 0; j < list.get(i).getMeta_data().size(); j++) {

                        if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getType().equals(FeedTypeConstants.IMAGE_TYPE)) {
                            isRight = false;
                        } else if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getType().equals(FeedTypeConstants.VIDEO_TYPE)) {
                            if (((MetaDataBean) list.get(i).getMeta_data().get(j)).getPlay_urls() != null
                                    && (StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPlay_urls().getM())
                                    || StringUtils.isNotEmpty(((MetaDataBean) list.get(i).getMeta_data().get(j)).getPlay_urls().getN()))) {
                                isRight = true;

                            } else {
                                isRight = false;
                            }
                        }
                        // 过滤无效meta_data
                        if (!isRight) {
                            list.get(i).getMeta_data().remove(j);
                            j -= 1;
                        }
                    }
                }

            }
            // isRight here is the verdict of the inner loop's last entry, or false for a null or
            // empty feed. For [valid video, image] the image's removal leaves it false, so the
            // whole feed is removed.
            if (!isRight) {
                list.remove(i);
                i -= 1;

            }
        }

    }

}
