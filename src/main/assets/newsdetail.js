// The article template's functions, called by NewsDetailActivity once the page has loaded;
// shared by newsdetail.html and newsdetaildark.html.
function byId(id) { return document.getElementById(id); }
function hide(id) { byId(id).style.display = "none"; }
function tianchong(picurl, title, time, author) {
	byId("title").textContent = title;
	byId("info").textContent = author + time;
}
function changerFontSize(n) {
	var sizes = { 1: "14px", 2: "16px", 3: "19px", 4: "22px" };
	document.body.style.fontSize = sizes[n] || "16px";
}
function hidezhaiyao() { hide("zhaiyao"); }
function tianchongzhaiyaostr(s) {
	byId("zhaiyao").textContent = s;
	byId("zhaiyao").style.display = "block";
}
function tianchongcontentstr(html) {
	var content = byId("content");
	content.innerHTML = html;
	var imgs = content.getElementsByTagName("img");
	for (var i = 0; i < imgs.length; i++) {
		imgs[i].onclick = function() { window.location.href = this.src; };
	}
}
function hidetuijian() { hide("tuijian"); }
function tianchongtuijian(json) {
	var arr = JSON.parse(json), list = byId("tuijianlist");
	list.innerHTML = "";
	for (var i = 0; i < arr.length; i++) {
		var a = document.createElement("a");
		a.href = "http://www.app.example/recomendid" + i;
		a.textContent = arr[i].rtitle;
		var div = document.createElement("div");
		div.className = "item";
		div.appendChild(a);
		list.appendChild(div);
	}
	byId("tuijian").style.display = "block";
}
function hidepinglunList() { hide("pinglun"); }
function tianchongpinglunList(json) {
	var arr = JSON.parse(json), list = byId("pinglunlist");
	list.innerHTML = "";
	for (var i = 0; i < arr.length; i++) {
		var div = document.createElement("div");
		div.className = "item";
		var img = document.createElement("img");
		img.className = "head";
		img.src = arr[i].headpic || "";
		var name = document.createElement("span");
		name.className = "name";
		name.textContent = arr[i].username;
		var time = document.createElement("span");
		time.className = "time";
		time.textContent = arr[i].addtime;
		var reply = document.createElement("a");
		reply.className = "reply";
		reply.href = "http://www.app.example/reply" + i;
		reply.textContent = "回复";
		var text = document.createElement("div");
		text.innerHTML = arr[i].content;
		div.appendChild(img);
		div.appendChild(name);
		div.appendChild(time);
		div.appendChild(reply);
		div.appendChild(text);
		list.appendChild(div);
	}
	byId("pinglun").style.display = "block";
}
function hideimg2() { hide("img2"); }
function showimage2(picurl) {
	byId("img2pic").src = picurl;
	byId("img2").style.display = "block";
}
function tianchonglanmu(name) {
	byId("lanmulink").textContent = name;
	byId("lanmu").style.display = "block";
}
