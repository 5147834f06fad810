/*
 * Supplies OSS federation credentials taken from an OssModelBean. Each call to getFederationToken
 * wraps the model's key id, secret, security token and expiration in a new token, and makes no
 * network request.
 */
package com.selnetec.chuangyingvso.index.util.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;

public class STSGetter extends OSSFederationCredentialProvider {
    String ak;
    String sk;
    String token;
    String expiration;
    private OssModelBean ossModelBean;
    private OSSFederationToken ossFederationToken;

    public STSGetter(OssModelBean ossModelBean) {
        this.ossModelBean = ossModelBean;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // Reads the bean at call time, so later changes to the same bean show up in the next
        // token.
        return new OSSFederationToken(ossModelBean.getAccessKeyId(), ossModelBean.getAccessKeySecret(), ossModelBean.getSecurityToken(), ossModelBean.getExpiration());
    }
}
