// Stands in for the app's web pages on app.example and app-host.example: user agreement, privacy policy and the help
// centre, whose buttons call the app's JavaScript bridge "huahua".
package localserver;

final class Pages extends Api {
    static Resp handle(Req r) {
        switch (r.path) {
            case "v1/index/userAgreement":
                return page("用户协议", "<p>使用创影制作、下载和分享视频，即表示您同意本协议。</p><p>您上传的素材须为您本人所有或已获授权。</p>"
                        + "<p>会员和作品购买在支付成功后生效，权益以购买页面的说明为准。</p>");
            case "v1/index/privacyPolicy":
                return page("隐私政策", "<p>我们只收集提供服务所必需的信息，例如登录标识、昵称、头像和手机号。</p>"
                        + "<p>您上传的素材只用于生成您的作品，未经同意不会提供给第三方。</p>");
            case "v1/index/help":
                return page("帮助中心", "<p>在首页选择模板，点击“立即制作”，替换图片和文字后保存并生成；作品在“作品”页查看和下载。</p>"
                        + "<p><a href=\"/v1/index/userAgreement\">用户协议</a> | <a href=\"/v1/index/privacyPolicy\">隐私政策</a></p>"
                        + "<p><button onclick=\"huahua.skipToFeedbackActivity()\">意见反馈</button> "
                        + "<button onclick=\"huahua.skipToWeixin()\">联系客服</button></p>");
        }
        return Resp.text(404, "text/html", "<html><body><p>页面不存在</p></body></html>");
    }

    private static Resp page(String title, String body) {
        return Resp.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
                + body + "</body></html>");
    }
}
