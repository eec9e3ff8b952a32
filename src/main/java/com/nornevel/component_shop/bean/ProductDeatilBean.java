/*
 * Gathers everything the product detail screen reads: pictures, price, stock, score, latest
 * reviews, browsing history, collect flag, cart count, spec groups and per-combination prices.
 * Each AttrBean group lists options. Joining the id of the checked option in each group with "_",
 * in group order, forms a key that matches an AttrPriceBean key_id for that combination's price
 * and stock. AttrListBean.setIschecked is the only setter, so the spec selection is the only state
 * that changes after the bean is filled.
 */
package com.nornevel.component_shop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 商品详情: 图片, 价格, 库存, 评分, 最新评价, 浏览足迹, 规格和规格价格
 */
public class ProductDeatilBean {
    private String id;
    private String productname;
    private String intro;
    /**
     * Declared as ArrayList but returned as List. The getter hands out this same list, so edits
     * made through it change the bean.
     */
    private ArrayList<String> anglepic;
    private String webprice;
    /**
     * Base stock as text. AttrPriceBean carries its own stock for each spec combination.
     */
    private String stock;
    private String prounit;
    private String postagetips;
    /**
     * A float score that reads 0 when absent.
     */
    private float score;
    private List<CommentBean> comment;
    private List<HistoryBean> history;
    /**
     * An int flag that reads 0 when absent. The class does not limit it to 0 or 1.
     */
    private int isCollect;
    private String cartCount;
    private List<AttrBean> attr;
    private List<AttrPriceBean> attrPrice;
    private String uri;

    public String getId() {
        return id;
    }

    public String getProductname() {
        return productname;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getAnglepic() {
        return anglepic;
    }

    public String getWebprice() {
        return webprice;
    }

    public String getStock() {
        return stock;
    }

    public String getProunit() {
        return prounit;
    }

    public String getPostagetips() {
        return postagetips;
    }

    public float getScore() {
        return score;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getCartCount() {
        return cartCount;
    }

    public List<AttrBean> getAttr() {
        return attr;
    }

    public List<AttrPriceBean> getAttrPrice() {
        return attrPrice;
    }

    public String getUri() {
        return uri;
    }

    /** 最新的评价 */
    public static class CommentBean {
        private String userface;
        private String name;
        private String date;
        private String content;

        public String getUserface() {
            return userface;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }

    /** 浏览足迹里的商品 */
    public static class HistoryBean {
        private String gid;
        private String pic;
        private String productname;
        private String webprice;

        public String getGid() {
            return gid;
        }

        public String getPic() {
            return pic;
        }

        public String getProductname() {
            return productname;
        }

        public String getWebprice() {
            return webprice;
        }
    }

    /** 一组规格 (如颜色), ischecked 为 1 的选项默认选中 */
    public static class AttrBean {
        private List<AttrListBean> attrList;

        public List<AttrListBean> getAttrList() {
            return attrList;
        }

        public static class AttrListBean {
            private String id;
            private String topic;
            private int ischecked;

            public String getId() {
                return id;
            }

            public String getTopic() {
                return topic;
            }

            public int getIschecked() {
                return ischecked;
            }

            /**
             * Changing one option's flag does not clear the other options in its group, so two
             * options can end up checked at once unless the caller resets the old one.
             */
            public void setIschecked(int ischecked) {
                this.ischecked = ischecked;
            }
        }
    }

    /** 一种规格组合的价格和库存, key_id 为各组选项id按组的顺序用 "_" 连接 */
    public static class AttrPriceBean {
        /**
         * For example, with groups [red id 3, blue id 4] and [S id 7, M id 8], choosing blue and M
         * gives the key_id "4_8".
         */
        private String key_id;
        private String price;
        private String stock;

        public String getKey_id() {
            return key_id;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }
    }
}
