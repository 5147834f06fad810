/*
 * Holds recommended templates as categories, each with an ArrayList of templates. A template is
 * both Serializable and Parcelable: writeToParcel writes every field in a fixed order and the
 * Parcel constructor reads them back in that same order, with ParamBean nested through
 * writeParcelable and readParcelable. Adding, removing or reordering a field means changing both
 * methods together, or every later field is read from the wrong place. The CREATOR in each class
 * is what Android uses to rebuild the objects from a Parcel.
 */
package com.selnetec.chuangyingvso.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommended templates grouped by category (v1/template/recommend).
 */
public class TemplateDetailBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A category with its templates.
     */
    public static class ListBean {
        private int id;
        private String name;
        private ArrayList<TemplateListBean> template_list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<TemplateListBean> getTemplate_list() {
            return template_list;
        }

        /**
         * A template, or a work made from one (works, collections, search). Parcelable, as it
         * travels in Intent extras; render_progress is set on the device.
         */
        public static class TemplateListBean implements Serializable, Parcelable {
            /**
             * The first value written and read; no setter.
             */
            private int id;
            private String title;
            private String thumb;
            private String thumb_small;
            private String url;
            private String preview_url;
            private String download_url;
            private String audio_url;
            private int screen_type;
            /**
             * template_type, vip_template, is_business_auth and is_draft are ints with getters
             * only; this class gives no meaning to their values.
             */
            private int template_type;
            private int vip_template;
            private int is_business_auth;
            /**
             * collect_status, is_pay, status and render_progress have setters, so they can change
             * after the object is built.
             */
            private int collect_status;
            private int is_draft;
            private int is_pay;
            private int status;
            /**
             * A String that goes through the parcel with writeString, which also carries null.
             */
            private String render_progress;
            private int duration;
            private String dpi;
            /**
             * May be null; writeParcelable then writes a null marker and readParcelable gives null
             * back.
             */
            private ParamBean param;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getThumb_small() {
                return thumb_small;
            }

            public String getUrl() {
                return url;
            }

            public String getPreview_url() {
                return preview_url;
            }

            public String getDownload_url() {
                return download_url;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public int getScreen_type() {
                return screen_type;
            }

            public int getTemplate_type() {
                return template_type;
            }

            public int getVip_template() {
                return vip_template;
            }

            public int getIs_business_auth() {
                return is_business_auth;
            }

            public int getCollect_status() {
                return collect_status;
            }

            public void setCollect_status(int collect_status) {
                this.collect_status = collect_status;
            }

            public int getIs_draft() {
                return is_draft;
            }

            public int getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(int is_pay) {
                this.is_pay = is_pay;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getRender_progress() {
                return render_progress;
            }

            public void setRender_progress(String render_progress) {
                this.render_progress = render_progress;
            }

            /**
             * Length in seconds.
             */
            public int getDuration() {
                return duration;
            }

            public String getDpi() {
                return dpi;
            }

            public ParamBean getParam() {
                return param;
            }

            /**
             * Needed because declaring the Parcel constructor removes the implicit no-argument
             * one.
             */
            public TemplateListBean() {
            }

            /**
             * Read in the order writeToParcel writes.
             */
            protected TemplateListBean(Parcel in) {
                // A Parcel stores no field names, so values are matched only by position; if two
                // fields were swapped here but not in writeToParcel, for example title and thumb,
                // each would get the other's text.
                id = in.readInt();
                title = in.readString();
                thumb = in.readString();
                thumb_small = in.readString();
                url = in.readString();
                preview_url = in.readString();
                download_url = in.readString();
                audio_url = in.readString();
                screen_type = in.readInt();
                template_type = in.readInt();
                vip_template = in.readInt();
                is_business_auth = in.readInt();
                collect_status = in.readInt();
                is_draft = in.readInt();
                is_pay = in.readInt();
                status = in.readInt();
                // Device-side progress is carried too, so it is kept when the object passes
                // through an Intent.
                render_progress = in.readString();
                duration = in.readInt();
                dpi = in.readString();
                // ParamBean's class loader is passed so the nested class and its CREATOR can be
                // found when reading.
                param = in.readParcelable(ParamBean.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(title);
                dest.writeString(thumb);
                dest.writeString(thumb_small);
                dest.writeString(url);
                dest.writeString(preview_url);
                dest.writeString(download_url);
                dest.writeString(audio_url);
                dest.writeInt(screen_type);
                dest.writeInt(template_type);
                dest.writeInt(vip_template);
                dest.writeInt(is_business_auth);
                dest.writeInt(collect_status);
                dest.writeInt(is_draft);
                dest.writeInt(is_pay);
                dest.writeInt(status);
                dest.writeString(render_progress);
                dest.writeInt(duration);
                dest.writeString(dpi);
                // flags are passed unchanged to the nested object.
                dest.writeParcelable(param, flags);
            }

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written.
                return 0;
            }

            /**
             * Android finds this field by name to rebuild the object, so it must stay public,
             * static, final and named CREATOR.
             */
            public static final Creator<TemplateListBean> CREATOR = new Creator<TemplateListBean>() {
                @Override
                public TemplateListBean createFromParcel(Parcel in) {
                    return new TemplateListBean(in);
                }

                @Override
                public TemplateListBean[] newArray(int size) {
                    // Returns an array of nulls of the asked size; Android fills it.
                    return new TemplateListBean[size];
                }
            };

            /**
             * How many text, image and video slots the template has.
             */
            public static class ParamBean implements Serializable, Parcelable {
                /**
                 * Counts start at 0 and have getters only.
                 */
                private int text;
                private int image;
                private int video;

                public int getText() {
                    return text;
                }

                public int getImage() {
                    return image;
                }

                public int getVideo() {
                    return video;
                }

                /**
                 * Needed because the Parcel constructor removes the implicit no-argument one.
                 */
                public ParamBean() {
                }

                /**
                 * Reads text, image, video, the order writeToParcel writes them.
                 */
                protected ParamBean(Parcel in) {
                    text = in.readInt();
                    image = in.readInt();
                    video = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(text);
                    dest.writeInt(image);
                    dest.writeInt(video);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Required by Android under this exact name, as for the outer class.
                 */
                public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
                    @Override
                    public ParamBean createFromParcel(Parcel in) {
                        return new ParamBean(in);
                    }

                    @Override
                    public ParamBean[] newArray(int size) {
                        return new ParamBean[size];
                    }
                };
            }
        }
    }
}
