/*
 * Plain three-field holder with one all-arguments constructor and getter and setter pairs.
 */
package com.unicom.yiqiwo.db;

/**
 * 测试用户 (TEST_USER_BEAN)
 */
public class TestUserBean {
    private Long id;
    private String username;
    private String nickname;

    /**
     * There is no no-argument constructor, so every instance must be built with an id, a username
     * and a nickname.
     */
    public TestUserBean(Long id, String username, String nickname) {
        this.id = id;
        this.username = username;
        this.nickname = nickname;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }
}
