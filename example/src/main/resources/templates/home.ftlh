<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${I18nUtil.getString("admin_name")}</title></head>
<body>
<h1>${I18nUtil.getString("admin_name")}</h1>
<p>当前用户：${user.username}</p>
</body>
</html>
